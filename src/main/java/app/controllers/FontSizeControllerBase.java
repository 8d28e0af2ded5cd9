/*
 * Steps the reader font size one place up or down through the ordered list of sizes from the font
 * service. The current size lives in an observable supplied by the subclass, and writing a new
 * value to it is how the change spreads.
 */
package app.controllers;

import listeners.FontSizeChangeListener;

import app.observable.ObservableValue;
import com.fensara.biblia.services.ReaderSettings;

import java.util.List;

public abstract class FontSizeControllerBase extends TtsDialogController implements FontSizeChangeListener {

    protected abstract ReaderSettings getFontService();

    protected abstract ObservableValue getFontSizeObservable();

    @Override
    public void decreaseFontSize() {
        List list = this.getFontService().getFontSizes();
        // If the current value is not in the list, indexOf gives -1, so the index is -2 and
        // nothing changes. With sizes [12, 14, 16] and 14 current, the new index is 0, giving 12;
        // at 12 the index is -1, so the size stays.
        int index = list.indexOf(this.getFontSizeObservable().getValue()) - 1;
        if (index < 0) {
            return;
        }
        this.getFontSizeObservable().setValue(list.get(index));
    }

    @Override
    public void increaseFontSize() {
        List list = this.getFontService().getFontSizes();
        // With sizes [12, 14, 16]: 16 gives index 3, which equals the size and stops. A value
        // missing from the list gives -1 + 1 = 0, which selects the smallest size.
        int index = list.indexOf(this.getFontSizeObservable().getValue()) + 1;
        if (index >= list.size()) {
            return;
        }
        this.getFontSizeObservable().setValue(list.get(index));
    }
}
