package callbacks;

/**
 * The activity that decides what the back key does on the current screen.
 */
public interface BackNavigationHost {
    /**
     * True makes a second back press within a short time close the app.
     */
    void setBackExitEnabled(boolean enabled);

    /**
     * True makes back return to the widget screen.
     */
    void setWidgetOnBack(boolean enabled);
}
