/*
 * At application creation, cancels the background tasks still queued under the id "". It then uses
 * reflection to set every static non-final field of each listed class to null, or to false for
 * booleans, so each test starts from fresh singletons.
 */
package testing;

import android.app.Application;

import org.androidannotations.api.BackgroundExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The application of every test (robolectric.properties). Robolectric makes a new application and
 * data directory for each test but keeps the app's classes loaded, so the app's process-wide
 * singletons would carry the last test's database and preferences into the next: they are cleared
 * here, as a new process would have them, and the last test's background tasks (the app runs
 * them all on AndroidAnnotations' executor under the id "") are cancelled.
 */
public class TestApplication extends Application {

    /**
     * The classes are named by string, so one that is absent from the build is skipped rather than
     * breaking compilation.
     */
    private static final String[] SINGLETONS = {
            "app.biblia.db.DatabaseService", "app.prefs.AppSettings", "app.util.AppState",
            "app.util.AppGlobals", "com.fensara.biblia.services.ContentSyncService",
            "app.weltatix.fragments.WeltatixDayFragment",
            "com.google.firebase.analytics.FirebaseAnalytics"};

    @Override
    public void onCreate() {
        super.onCreate();
        // The true argument also interrupts tasks that are already running, not only queued ones.
        BackgroundExecutor.cancelAll("", true);
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, non-final fields can be reassigned. Primitives other than
                    // boolean are skipped because null cannot be set on them, so a static int
                    // keeps its value.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (!field.getType().isPrimitive() || field.getType() == boolean.class)) {
                        // Lets private fields be written.
                        field.setAccessible(true);
                        field.set(null, field.getType() == boolean.class ? (Object) false : null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // a class left out of the build has nothing to clear
            } catch (ReflectiveOperationException e) {
                // Any other reflection failure stops the application from being created.
                throw new IllegalStateException(e);
            }
        }
    }
}
