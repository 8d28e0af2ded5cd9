/*
 * Builds a ReadingPlansController whose DAO, preference and API fields are all filled at
 * construction from one context and one host object, each through its own factory.
 */
package app.controllers;

import app.biblia.db.ReadingPlanCycleDao;
import app.biblia.db.ReadingPlanDao;
import app.biblia.db.ReadingPlanSnippetDao;
import app.biblia.db.ReadingPlansProgressItemDao;

import android.content.Context;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.SharedPrefsService;

public final class ReaderDependencies extends ReadingPlansController {

    private Context appContext;
    private Object host;

    /**
     * Private, so create is the only way to get an instance, and every instance has its fields set
     * before it is returned.
     */
    private ReaderDependencies(Context context, Object host) {
        this.appContext = context;
        this.host = host;
        initDependencies();
    }

    public static ReaderDependencies create(Context context, Object host) {
        return new ReaderDependencies(context, host);
    }

    /**
     * Assigns the inherited fields; each factory receives the same context and host.
     */
    private void initDependencies() {
        cycleDao = ReadingPlanCycleDao.create(appContext, host);
        cycleStats = ReadingPlansProgressItemDao.create(appContext, host);
        testamentStats = ReadingPlanSnippetDao.create(appContext, host);
        readingDao = ReadingPlanDao.create(appContext, host);
        prayerDao = SharedPrefsService.createWithTarget(appContext, host);
        api = ContextApiService.fromContextAndObject(appContext, host);
        context = appContext;
    }
}
