package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.IntroActivity;
import com.fensara.biblia.views.activities.MainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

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

    /**
     * Starts the main screen with the given intent and, on a first start, leaves the intro that it
     * opens with the intro's own button.
     */
    public static MainActivity_ startMain(Intent intent) {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        if (intro != null) {
            Activity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
            introActivity.findViewById(R.id.intro_start_button).performClick();
            shadowOf(main).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), shadowOf(introActivity).getResultIntent());
        }
        return main;
    }
}
