package app.observable;

/**
 * Base of the controllers that hold a screen's state in observable values.
 */
public abstract class BaseViewModel {
}
