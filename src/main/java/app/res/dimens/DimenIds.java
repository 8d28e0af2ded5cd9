package app.res.dimens;

/**
 * Abstract class enclosing constants referencing dimension resources.
 */
public abstract class DimenIds {

    public static final int dimenValue;

    static {
        // Compiled dimension resource id. It only holds while the generated resource table stays
        // the same.
        dimenValue = 2131165301;
    }
}
