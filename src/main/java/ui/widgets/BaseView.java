/*
 * Abstract View base whose only constructor takes a Context and passes it to View.
 */
package ui.widgets;

import android.content.Context;
import android.view.View;

public abstract class BaseView extends View {

    protected BaseView(Context context) {
        super(context);
    }
}
