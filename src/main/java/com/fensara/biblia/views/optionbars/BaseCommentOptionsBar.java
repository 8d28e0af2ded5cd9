/*
 * Options bar for comments with a font icon and a speech icon. A subclass assigns both views and
 * the languages service.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.services.LanguagesService;

public abstract class BaseCommentOptionsBar extends RelativeLayout {
    ImageView fontImage;
    ImageView ttsImage;

    LanguagesService languagesService;

    public BaseCommentOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the general TEXT_TO_SPEECH feature, not the chapter one. A hidden icon is INVISIBLE,
     * so its slot stays reserved.
     */
    public void updateTtsVisibility() {
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.TEXT_TO_SPEECH)) {
            ttsImage.setVisibility(View.VISIBLE);
        } else {
            ttsImage.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getFontImageView() {
        return fontImage;
    }

    public ImageView getTtsImageView() {
        return ttsImage;
    }
}
