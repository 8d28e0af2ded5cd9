/*
 * Keeps the host toolbar's title in step with the visible screen and hands navigation to the host
 * activity, which must implement HostActivity or the casts throw. onResume reads getScreenTitle
 * each time, so a screen that back brings into view again restores its title. The static helpers
 * close the soft keyboard for a given window or for the focused view.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import callbacks.HostActivity;

/**
 * Base of the app's screens: each names its title, shown in the host's toolbar when it resumes,
 * and opens other screens through the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null leaves the host's title as it is (a screen with its own title row, or a tab inside
     * another screen).
     */
    protected abstract CharSequence getScreenTitle();

    @Override
    public void onResume() {
        super.onResume();
        CharSequence title = getScreenTitle();
        if (title != null)
            getActivity().setTitle(title);
    }

    /**
     * Opens the fragment on top of this one; back returns here.
     */
    protected void showFragment(Fragment fragment, String tag) {
        ((HostActivity) getActivity()).replaceFragmentAnimated(fragment, tag);
    }

    /**
     * Puts the fragment in this one's place, without a back stack entry.
     */
    protected void addFragment(Fragment fragment, String tag) {
        ((HostActivity) getActivity()).replaceFragment(fragment, tag);
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboardFromFocus(Activity activity, Context context) {
        View focused = activity.getCurrentFocus();
        // With nothing focused, a new View built from context supplies the token instead, so
        // getWindowToken is never called on null.
        if (focused == null) {
            focused = new View(context);
        }
        hideKeyboard(activity, focused.getWindowToken());
    }
}
