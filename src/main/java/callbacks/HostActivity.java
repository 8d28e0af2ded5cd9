/*
 * Lets fragments swap the visible screen without knowing the activity class. The tag names the
 * fragment in the container.
 */
package callbacks;

import androidx.fragment.app.Fragment;

/**
 * The activity that shows the app's screens in its fragment container.
 */
public interface HostActivity {
    void replaceFragment(Fragment fragment, String tag);

    /**
     * Slides the fragment in and keeps the replaced one on the back stack.
     */
    void replaceFragmentAnimated(Fragment fragment, String tag);
}
