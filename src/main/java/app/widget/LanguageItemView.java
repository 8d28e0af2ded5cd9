/*
 * Shows a language's display name, derived from its code, in a row's text view.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public abstract class LanguageItemView extends LinearLayout {

    TextView languageName;

    public LanguageItemView(Context context) {
        super(context);
    }

    /**
     * Uses the default locale to name the language, so the code "de" shows "German" on an English
     * device.
     */
    public void setLanguage(String code){
        Locale locale = new Locale(code);
        languageName.setText(locale.getDisplayLanguage());
    }
}
