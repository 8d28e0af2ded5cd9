/*
 * Options bar for readings with calendar, comment, font, previous, next and speech icons. A
 * subclass assigns the views and the languages service. updateVisibility sets two of the icons
 * from separate language features.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.services.LanguagesService;

public abstract class BaseReadingOptionsBar extends RelativeLayout {
    LanguagesService languagesService;

    ImageView calendarImage;
    ImageView commentImage;
    ImageView fontImage;
    ImageView nextImage;
    ImageView previousImage;
    ImageView ttsImage;

    public BaseReadingOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The comment icon uses GONE, so its space collapses and the neighbouring icons move in. The
     * speech icon uses INVISIBLE and keeps its slot. READING_COMMENTS and TEXT_TO_SPEECH are
     * checked independently, and both ttsImage and commentImage must already be assigned.
     */
    public void updateVisibility() {
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.READING_COMMENTS)) {
            commentImage.setVisibility(View.VISIBLE);
        } else {
            commentImage.setVisibility(View.GONE);
        }

        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.TEXT_TO_SPEECH)) {
            ttsImage.setVisibility(View.VISIBLE);
        } else {
            ttsImage.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getCalendarImageView() {
        return calendarImage;
    }

    public ImageView getCommentImageView() {
        return commentImage;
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
