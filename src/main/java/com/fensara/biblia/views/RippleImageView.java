/*
 * ImageView that draws a ripple through a RippleManager and tints itself by enabled state and dark
 * mode from ThemeService. Click listeners given to the view are stored in the manager, and the
 * manager becomes the view's own click listener, so clicks pass through it; disabling removes it
 * and applies a dimmed tint.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.services.ThemeServiceBase;
import com.rey.material.drawable.RippleDrawable;
import com.rey.material.widget.RippleManager;

public class RippleImageView extends ImageView {
    ThemeServiceBase nightModeSettings;

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hands the view and its XML attributes to the manager, with zero style values.
        getRippleManager().onCreate(this, context, attrs, 0, 0);
        // setEnabled reads this to choose the tint, so it must be set before any setEnabled call
        // made after construction.
        nightModeSettings = ThemeService.create(context);
    }

    RippleManager rippleManager;

    protected RippleManager getRippleManager() {
        // Double-checked creation locked on RippleManager.class, giving each view one manager.
        if(rippleManager == null) {
            synchronized (RippleManager.class) {
                if(rippleManager == null)
                    rippleManager = new RippleManager();
            }
        }

        return rippleManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes every touch without ripple or click.
        if(!isEnabled())
            return true;

        boolean ret = super.onTouchEvent(event);
        // The manager sees every event even when super consumed it, and the view reports the event
        // handled if either did.
        ret = getRippleManager().onTouchEvent(this, event) || ret;
        return ret;
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        Drawable curBg = getBackground();
        // While the background is a RippleDrawable, a plain drawable becomes the ripple's inner
        // background instead of replacing it; a new RippleDrawable replaces the old one.
        if(curBg instanceof RippleDrawable && !(d instanceof RippleDrawable)) {
            ((RippleDrawable)curBg).setBackgroundDrawable(d);
        }
        else super.setBackgroundDrawable(d);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(!enabled) {
            // Calling super skips the override below, so the manager itself gets no listener
            // change.
            super.setOnClickListener(null);

            // Dark mode picks the white-based disabled accent and light mode the black-based one;
            // the enabled branch uses the full accent colours.
            super.setColorFilter(nightModeSettings.isDarkMode() ?
                    getContext().getResources().getColor(R.color.md_white_1000_accent_disabled) :
                    getContext().getResources().getColor(R.color.md_black_1000_accent_disabled));
        }
        else {
            super.setOnClickListener(getRippleManager());

            super.setColorFilter(nightModeSettings.isDarkMode() ?
                    getContext().getResources().getColor(R.color.md_white_1000_accent) :
                    getContext().getResources().getColor(R.color.md_black_1000_accent));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        RippleManager rm = getRippleManager();
        // Any listener other than the manager is stored in it, and the manager is then set through
        // this method again, which falls to the else branch; e.g. setOnClickListener(l) leads to
        // rm.setOnClickListener(l), then super.setOnClickListener(rm).
        if(listener != rm) {
            rm.setOnClickListener(listener);
            this.setOnClickListener(rm);
        }
        else super.setOnClickListener(listener);
    }
}
