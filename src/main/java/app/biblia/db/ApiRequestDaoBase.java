/*
 * Keeps outgoing API requests as a queue of stored rows. saveRequest appends a row, isQueueEmpty
 * checks the row count, and takeNextRequest pops by reading the first row the query builder
 * returns and then deleting it. Most methods catch SQLException themselves and fall back to null,
 * true or an empty list, while saveRequest passes it up.
 */
package app.biblia.db;

import com.fensara.biblia.models.ApiRequest;

import com.j256.ormlite.dao.BaseDaoImpl;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ApiRequestDaoBase extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ApiRequest.class);
    }

    /**
     * Removes the request's row, as takeNextRequest does.
     */
    public void deleteRequest(ApiRequest request) {
        try {
            getDao().delete(request);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isQueueEmpty() {
        boolean isEmpty = false;

        try {
            isEmpty = getDao().countOf() == 0;
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed count reports the queue as empty.
            isEmpty = true;
        }

        return isEmpty;
    }

    public ApiRequest takeNextRequest() {
        ApiRequest request = null;

        try {
             request = (ApiRequest) getDao().queryBuilder().queryForFirst();
            // The row is deleted only when one was found, so an empty table returns null and
            // deletes nothing. If the delete throws, the request already read is still returned.
            if(request != null)
            getDao().delete(request);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return request;
    }

    public void saveRequest(ApiRequest request) throws SQLException {
        getDao().create(request);
    }


    public List findRequestsByEndpoint(ApiRequest.Endpoint endpoint) {
        List result = new ArrayList();

        try {
            Where where = getDao().queryBuilder().where();

            // Matches rows whose method is POST or PATCH and whose endpoint equals the given one.
            // A query failure leaves the empty list made above as the result.
            result = where.or(
                    where.eq("method", ApiRequest.Method.POST),
                    where.eq("method", ApiRequest.Method.PATCH)
            ).and().eq("endpoint", endpoint).query();
        } catch (SQLException e) {
            //ignored
        }

        return result;
    }
}
