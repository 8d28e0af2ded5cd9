/*
 * Options bar for lectio divina that hands out calendar, font, previous, next and speech icons
 * through getters. A subclass assigns the views and the languages service.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.services.LanguagesService;

public abstract class BaseLectioDivinaOptionsBar extends RelativeLayout {
    LanguagesService languagesService;

    ImageView calendarImage;
    ImageView fontImage;
    ImageView nextImage;
    ImageView previousImage;
    ImageView ttsImage;

    public BaseLectioDivinaOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call only after ttsImage and languagesService are assigned. When TEXT_TO_SPEECH is off the
     * icon turns INVISIBLE but keeps its space.
     */
    public void updateTtsVisibility() {
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.TEXT_TO_SPEECH)) {
            ttsImage.setVisibility(View.VISIBLE);
        } else {
            ttsImage.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getCalendarImageView() {
        return calendarImage;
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

    public ImageView getTtsImageView() {
        return ttsImage;
    }
}
