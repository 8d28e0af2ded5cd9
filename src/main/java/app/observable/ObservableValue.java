package app.observable;

import java.util.Iterator;
import java.util.LinkedList;

public class ObservableValue<T> {
    
    protected T value;

    protected LinkedList listeners = new LinkedList();
    
    public void addListener(ValueListener<? super T> vl) {
        
        // Duplicates are ignored, so each listener is notified once per change.
        if(!listeners.contains(vl)) listeners.add(vl);
        
    }

    public void clearListeners() {
        
        this.listeners.clear();
    
    }

    public T getValue() {

        return value;
    
    }
    
    public void notifyListeners() {
        
        ValueListener vl;
        
        // Listeners are called in the order they were added; adding or removing one from inside a
        // callback breaks this iterator.
        Iterator i = listeners.iterator();
    
        while(i.hasNext()) {
            
            vl = (ValueListener)(i.next());
            
            // Null entries are skipped; a NullPointerException thrown by one listener is printed
            // so the rest still get notified.
            if(vl != null) {

                try {

                    vl.onValueChanged(this, value);
                
                } catch (NullPointerException npe) {

                    npe.printStackTrace();
                
                }
            
            }
        
        }
    
    }
    
    public void removeListener(ValueListener vl) {

        if(listeners.contains(vl)) listeners.remove(vl);
    
    }

    /**
     * Sets the value and notifies the listeners if the new value is not null
     * and is different from the old value. Returns true if this event occurs.
     * @param value the new value
     * @return if value was set
     */
    public boolean setValue(T value) {
        
        if(value == null) return false;
        
        // Equality uses equals, so an equal but distinct object is not stored and fires no event.
        if(!value.equals(this.value)) {
        
            this.value = value;
        
            notifyListeners();
            
            return true;
        
        }
    
        return false;
    
    }

}
