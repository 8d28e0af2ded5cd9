/*
 * The listener receives the data of the removed widget.
 */
package listeners;

import com.fensara.biblia.models.local.WidgetData;

/**
 * Told when a widget was swiped off the home screen.
 */
public interface WidgetRemovalListener {
    void onWidgetRemoved(WidgetData widget);
}
