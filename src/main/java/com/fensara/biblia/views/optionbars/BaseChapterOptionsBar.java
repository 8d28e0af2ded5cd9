/*
 * Holds the icons of a chapter options bar and hands them out through getters. A subclass assigns
 * the views and the languages service. updateTtsVisibility shows the speech icon only when the
 * chapter speech feature is enabled.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.services.LanguagesService;

public abstract class BaseChapterOptionsBar extends RelativeLayout {
    LanguagesService languagesService;

    ImageView fontImage;
    ImageView previousImage;
    ImageView nextImage;
    ImageView translationImage;
    ImageView ttsImage;

    public BaseChapterOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both languagesService and ttsImage must be set first. INVISIBLE rather than GONE keeps the
     * icon's space, so the other icons do not shift.
     */
    public void updateTtsVisibility() {
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.CHAPTER_TEXT_TO_SPEECH)) {
            ttsImage.setVisibility(View.VISIBLE);
        } else {
            ttsImage.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getFontImageView() {
        return fontImage;
    }

    public ImageView getNextImageView() {
        return nextImage;
    }

    public ImageView getPreviousImageView() {
        return previousImage;
    }

    public ImageView getTranslationImageView() {
        return translationImage;
    }

    public ImageView getTtsImageView() {
        return ttsImage;
    }
}
