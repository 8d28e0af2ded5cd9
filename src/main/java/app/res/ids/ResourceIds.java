package app.res.ids;

/**
 * Abstract class enclosing constants referencing View IDs
 * from XML layouts.
 */
public abstract class ResourceIds {

    /**
     * Compiled view id values. They only hold while the generated resource table stays the same.
     */
    public static final int viewIdOne, viewIdTwo, viewIdThree;

    static {
        viewIdOne = 2131296569;
        viewIdTwo = 2131296989;
        viewIdThree = 2131297103;
    }
}
