package app.observable;

/**
 * Called after the new value is stored, with the observable and that value.
 */
public interface ValueListener {

    public void onValueChanged(ObservableValue pObservableObject, Object pValue);
    
}
