package app.biblia.db;

import com.fensara.biblia.models.VerseNumber;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class VerseNumberDaoBase extends BaseDao {
    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(VerseNumber.class);
    }

    /**
     * Errors are printed and swallowed, so a failed batch gives the caller no sign.
     */
    public void saveVerseNumbers(final List numbers) {
        try {
            getDao().A(new Callable() {
                @Override
                public Object call() throws SQLException {
                    for (VerseNumber verseNumber : (List<VerseNumber>) numbers) {
                        getDao().Z(verseNumber);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the display label for a verse. If there is no row, or the lookup fails, it falls
     * back to the index: index 7 gives "7".
     */
    public String getNumberText(int book, int chapter, int index) {
        VerseNumber number = null;
        try {
            number = (VerseNumber) getDao().h().k().h("book", book).c().h("chapter", chapter).c().h("index", index).t();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number != null ? number.getNumber() : Integer.toString(index);
    }
}
