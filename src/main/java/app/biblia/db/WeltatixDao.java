/*
 * Serves Weltatix entries for a date from the local table when any are stored, and otherwise
 * fetches them from the API without storing them. saveBreviaries stores entries under a date, and
 * exists and listDates report which dates are already stored.
 */
package app.biblia.db;

import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.ApiService;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public abstract class WeltatixDao extends BaseDao {

    ApiService apiService;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Weltatix.class);
    }

    /**
     * Stored rows for the date are returned as they are; otherwise apiService formats the date and
     * execute fetches synchronously, so this blocks and cannot run on Android's main thread.
     * Retrofit's body() is null for an unsuccessful HTTP response.
     */
    public Weltatix[] findByDate(Date rawDate) throws IOException, SQLException {
        List<Weltatix> list =  getDao().queryBuilder().where().eq("date", rawDate).query();
        if (!list.isEmpty()) {
            return list.toArray(new Weltatix[list.size()]);
        } else {
            String date = this.apiService.formatDate(rawDate);
            Call<Weltatix[]> call = this.apiService.weltatixApi().getWeltatix(date);
            Response<Weltatix[]> result = call.execute();
            return result.body();
        }
    }

    public List listDates() throws SQLException {
        return getDao()
                .queryBuilder()
                .selectColumns("date")
                .distinct()
                .orderBy("date", true)
                .query();
    }

    /**
     * True when at least one row has exactly this date.
     */
    public boolean exists(Date rawDate) throws SQLException {
        return getDao().queryBuilder().where().eq("date", rawDate).countOf() != 0;
    }

    /**
     * Each entry gets the given date before it is created, so a later findByDate with that date
     * finds them; any failure is only printed.
     */
    public void saveBreviaries(Weltatix[] breviaries, Date date) {
        try {
            getDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (Weltatix weltatix : breviaries) {
                        weltatix.setDate(date);
                        getDao().create(weltatix);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
