package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Test support: the server stand-in in-process, and waiting for work that the app runs on its own
 * threads and then posts to the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the server stand-in on the port that the app's string resources name. */
    public static StubServer startServer() throws Exception {
        // Retrofit posts its callbacks to the main looper only on Android, which it tells by this
        // property; on the JVM they would run on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        return StubServer.start();
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time.
     */
    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            Thread.sleep(20);
        }
    }
}
