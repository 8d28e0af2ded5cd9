/*
 * Stores a testament and then its snippets. The testament row is created first, and each snippet
 * is then linked to that stored testament and saved through snippetDao.
 */
package app.biblia.db;

import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlanTestament;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

public abstract class ReadingPlanTestamentDaoBase extends BaseDao {
    ReadingPlanSnippetDaoBase snippetDao;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ReadingPlanTestament.class);
    }

    public void saveTestament(ReadingPlanTestament testament) throws SQLException {
        getDao().create(testament);

        for (ReadingPlanSnippet snippet : testament.getPlan()) {
            snippet.setTestament(testament);
            snippetDao.saveSnippet(snippet);
        }
    }
}
