package callbacks;

/**
 * The activity hosting the weltatix screens of one day.
 */
public interface SettingsHostActivity {
    /**
     * True makes back reopen the weltatix screen for the given day.
     */
    void setWeltatixOnBack(boolean enabled, Integer day);
}
