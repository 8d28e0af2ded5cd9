package callbacks;

/**
 * The activity whose toolbar holds the navigation drawer toggle.
 */
public interface DrawerActivity {
    /**
     * True shows a back arrow in place of the drawer toggle.
     */
    void setBackNavigationEnabled(boolean useBack);
}
