package listeners;

/**
 * A screen that handles the back key before the activity does.
 */
public interface BackPressListener {
    /**
     * Returns true when the press was consumed, so the activity's default handling is skipped.
     */
    boolean onBackPressed();
}
