/*
 * Static helpers shared by the Robolectric tests. Server is the class rule that runs the
 * in-process server. startMain builds MainActivity_, answers the intro, and with no arguments
 * waits until the home screen shows. await is the common wait: between checks it drains the main
 * looper, where the app's background results arrive as messages. signIn talks to the server
 * directly through ApiService and saves the token. FavoriteListFragmentTest calls it before
 * starting the main screen.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.User;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import fragments.ListFragment;
import server.StubServer;

/**
 * Test support: the server stand-in in-process, starting the app, signing in, finding what a screen
 * shows, and waiting for work that the app runs on its own threads and then posts to the main looper.
 */
public final class AppTestSupport {

    /**
     * Private constructor, so the class is never instantiated.
     */
    private AppTestSupport() {
    }

    /**
     * The server stand-in of a test class, as its {@code @ClassRule}: started on the port that the
     * app's string resources name before the class's tests, and stopped after them.
     */
    public static final class Server extends ExternalResource {
        /**
         * Assigned by start. stop calls into it, so stop needs an earlier start.
         */
        private StubServer running;

        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
            stop();
        }

        public void start() throws Exception {
            // Retrofit posts its callbacks to the main looper only on Android, which it tells by
            // this property; on the JVM they would run on OkHttp's threads.
            System.setProperty("java.vm.name", "Dalvik");
            running = StubServer.start();
        }

        public void stop() {
            running.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time.
     */
    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // The deadline is computed once and checked only after a failed condition, so the
        // condition is tried at least once even with a timeout of 0. With 10000 it is retried
        // about every 20 ms plus idle time until 10 s have passed.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Runs every message posted to the main looper so far, including callbacks the app's
            // threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            // A null result counts as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            // The pause gives the app's own threads time to post further work.
            Thread.sleep(20);
        }
    }

    /**
     * Starts the launcher activity of the manifest and follows the screens it opens: the start
     * view's "continue" on a first launch, and the main screen, given the "open" extra if one is named.
     */
    public static MainActivity_ startApp(String open) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is found from the manifest and loaded by class name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the launcher started nothing by itself, this is a first launch and its continue
        // button is clicked.
        if (next == null) {
            splash.findViewById(R.id.button_plain).performClick();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The "open" extra is added only for a non-empty string. With null or "" the main screen
        // starts plainly.
        if (open != null && !open.isEmpty()) {
            next.putExtra("open", open);
        }
        return startMain(next);
    }

    /**
     * Starts the main screen with the given intent and, on a first start, leaves the intro that it
     * opens with the intro's own button.
     */
    public static MainActivity_ startMain(Intent intent) throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        // An activity started for a result is taken to be the intro. It is built, its start button
        // is clicked, and its result is handed back to the main screen.
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        if (intro != null) {
            Activity introActivity = Robolectric.buildActivity(
                    Class.forName(intro.intent.getComponent().getClassName()).asSubclass(Activity.class), intro.intent).setup().get();
            introActivity.findViewById(R.id.intro_start_button).performClick();
            // The intro must finish after its button is clicked.
            assertTrue(introActivity.isFinishing());
            shadowOf(main).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), shadowOf(introActivity).getResultIntent());
        }
        return main;
    }

    /** Starts the main screen as a first start opens it and waits until the first download is done and the home screen shows. */
    public static MainActivity_ startMain() throws Exception {
        MainActivity_ main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // Clears the activities started so far, so a test's getNextStartedActivity sees only what
        // the test triggers.
        shadowOf(main).clearNextStartedActivities();
        // Up to 60 seconds for the "widget_fragment" to be a ListFragment and the progress view to
        // be hidden.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("widget_fragment") instanceof ListFragment
                && !main.findViewById(R.id.progressView).isShown(), 60000);
        return main;
    }

    /** Waits until the screen's fragment container shows a resumed fragment of the type, and returns it. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A fragment can sit in the container before it is resumed, so both the type and
            // isResumed are checked.
            return type.isInstance(fragment) && fragment.isResumed();
        }, 60000);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    public static void click(ListView list, int position) {
        // Builds the row view through the adapter and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Whether the view or one of its descendants is a TextView that shows the text. */
    public static boolean showsText(View view, String text) {
        // Searches depth first. A TextView matches only on exact text, and a plain View that is
        // not a ViewGroup never matches.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Registers the account (Jan Kowalski, born 1985) on the server stand-in, unless the e-mail is
     * taken, and signs in with it, saving the token as the login screen does.
     */
    public static ApiService signIn(String email, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiService api = ContextApiService.fromContext(app);
        // The registration response is not read, so an account that already exists does not stop
        // the login that follows.
        api.authApi().registerUser(new User(email, password, "Jan", "Kowalski", 1985, false, "en")).execute();
        api.authApi().loginUser(new LoginData(email, password, app.getString(R.string.oauth_client_id),
                app.getString(R.string.oauth_client_secret))).execute().body().save(app);
        return api;
    }
}
