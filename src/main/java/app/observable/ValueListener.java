/*
 * Callback that ObservableValue.notifyListeners calls with the observable and its current value.
 */
package app.observable;

public interface ValueListener<T> {

    public void onValueChanged(ObservableValue<T> pObservableObject, T pValue);
    
}
