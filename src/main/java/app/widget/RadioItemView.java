/*
 * Shows a label next to a colored swatch, and exposes the radio button so callers can track
 * selection.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

public abstract class RadioItemView extends RelativeLayout {

    Context context;
    TextView titleView;
    View colorView;
    RadioButton radio;

    public RadioItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Formats the highlights_count string with count, then delegates, so both paths set text and
     * color the same way.
     */
    public void setCountAndColor(int count, String color){
        setTextAndColor(context.getString(R.string.highlights_count, count), color);
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    public void setTextAndColor(String title, String color){
        titleView.setText(title);
        ((GradientDrawable)colorView.getBackground()).setColor(Color.parseColor(color));
    }

    public RadioButton getRadio() {
        return radio;
    }
}
