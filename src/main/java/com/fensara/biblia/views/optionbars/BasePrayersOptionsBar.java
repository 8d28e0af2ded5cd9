/*
 * Options bar for prayers with two sub-layouts, of which only one is shown at a time. The show
 * methods make one VISIBLE and the other GONE and record the choice in showingAlternate. The font,
 * like and speech getters read that flag to search the shown sub-layout for the icon by id. The
 * previous and next arrows are single views held in fields.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.R;
import com.fensara.biblia.services.LanguagesService;

public abstract class BasePrayersOptionsBar extends RelativeLayout {
    LanguagesService languagesService;

    RelativeLayout alternateLayout;
    RelativeLayout normalLayout;

    ImageView nextImage;
    ImageView previousImage;

    /**
     * Stays false until showAlternateLayout is called, so the getters search normalLayout by
     * default.
     */
    boolean showingAlternate;

    public BasePrayersOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAlternateLayout() {
        alternateLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        showingAlternate = true;
    }

    public void showNormalLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        alternateLayout.setVisibility(View.GONE);
        showingAlternate = false;
    }

    /**
     * The search is limited to the sub-layout currently shown, so a view with the same id in the
     * hidden one is not returned, and null comes back if none is found. The lookup runs on every
     * call, so a view fetched before a switch may belong to the layout that is now hidden.
     */
    public ImageView getFontImageView() {
        if (showingAlternate)
            return (ImageView)alternateLayout.findViewById(R.id.menu_font);
        else
            return (ImageView)normalLayout.findViewById(R.id.menu_font);
    }

    public LanguagesService getLanguagesService() {
        return languagesService;
    }

    /**
     * Same scoped lookup as the font icon, keyed on menu_like.
     */
    public ImageView getLikeImageView() {
        if (showingAlternate)
            return (ImageView)alternateLayout.findViewById(R.id.menu_like);
        else
            return (ImageView)normalLayout.findViewById(R.id.menu_like);
    }

    public ImageView getNextImageView() {
        return nextImage;
    }

    public ImageView getPreviousImageView() {
        return previousImage;
    }

    /**
     * Same scoped lookup, keyed on menu_tts. There is no feature check here, unlike the other
     * bars.
     */
    public ImageView getTtsImageView() {
        if (showingAlternate)
            return (ImageView)alternateLayout.findViewById(R.id.menu_tts);
        else
            return (ImageView)normalLayout.findViewById(R.id.menu_tts);
    }
}
