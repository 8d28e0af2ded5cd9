/*
 * Holds a Bible row's child views and the bound Bible model, and exposes its name, translation and
 * a caller-managed state.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensara.biblia.models.Bible;
import com.rey.material.widget.RadioButton;

public abstract class BibleItemView extends LinearLayout {

    TextView nameView, summaryView;
    RadioButton radioButton;

    Bible bible;
    /**
     * A plain int that only setState and getState touch.
     */
    int state;

    public BibleItemView(Context context) {
        super(context);
    }

    /**
     * The name shows at once. The model is kept for getBible and getTranslationNumber, which
     * throws NullPointerException until this has run.
     */
    public void bindBible(Bible bible){
        nameView.setText(bible.getName());
        this.bible = bible;
    }

    public Bible getBible() {
        return bible;
    }

    /**
     * Reads the displayed text, so it returns whatever the TextView shows, not necessarily
     * bible.getName().
     */
    public String getName(){
        return nameView.getText().toString();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTranslationNumber(){
        return bible.getTranslation();
    }
}
