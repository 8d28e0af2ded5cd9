/*
 * Options bar that holds a date text, a font icon and a speech icon and hands them out through
 * getters. updateTtsVisibility turns the speech icon INVISIBLE, keeping its slot, when
 * TEXT_TO_SPEECH is off.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensara.biblia.services.LanguagesService;

/**
 * Weltatix bar. Its subclass assigns the views and the language service.
 */
public abstract class BaseWeltatixOptionsBar extends RelativeLayout {
    LanguagesService languagesService;

    TextView dateText;
    ImageView fontImage;
    ImageView ttsImage;

    public BaseWeltatixOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both languagesService and ttsImage must be assigned first, or this throws
     * NullPointerException.
     */
    public void updateTtsVisibility() {
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.TEXT_TO_SPEECH)) {
            ttsImage.setVisibility(View.VISIBLE);
        } else {
            ttsImage.setVisibility(View.INVISIBLE);
        }
    }

    public TextView getDateTextView() {
        return dateText;
    }

    public ImageView getFontImageView() {
        return fontImage;
    }

    public ImageView getTtsImageView() {
        return ttsImage;
    }
}
