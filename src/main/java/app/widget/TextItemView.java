/*
 * Displays a TextItem's text in a row's single text view.
 */
package app.widget;

import items.TextItem;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TextItemView extends LinearLayout {

    TextView textView;

    public TextItemView(Context context) {
        super(context);
    }

    /**
     * textView is set by the subclass, so call this only after create.
     */
    public void bindText(TextItem item){
        textView.setText(item.getText());
    }
}
