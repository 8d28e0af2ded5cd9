/*
 * Holds the display state of one widget: title, description in plain or Spanned form, icons, a
 * button text and content descriptions, click and player listeners, a loading flag, a progress
 * value and a priority. Instances sort by priority through compareTo. updatePriority changes the
 * in-memory priority and also stores it in the given SharedPreferences under priorityKey, so the
 * saved order can be read back under the same key. Each constructor covers one layout: a single
 * text button, a text button with a description, a text button that drives a reading player, one
 * icon button with a random title, or two icon buttons.
 */
package com.fensara.biblia.models.local;

import listeners.ReadingPlayerListener;

import android.content.SharedPreferences;
import android.text.Spanned;
import android.view.View;

public class WidgetData implements Comparable<WidgetData> {

    private boolean        isLoading;
    private String         buttonText;
    private String         description;
    private int            iconRes;
    private int            button1IconRes;
    private int            button2IconRes;
    private String         randomTitle;
    private String         contentDescButton1;
    private String         contentDescButton2;
    /**
     * Key under which updatePriority saves this widget's priority; two widgets that share a key
     * overwrite each other's stored value.
     */
    private String         priorityKey;
    private String         title;
    /**
     * Stays 0 until setPriority or updatePriority is called, so widgets that were never given a
     * priority compare as equal.
     */
    private int            priority;
    private View.OnClickListener onClickListener;
    /**
     * Has no setter; only the player constructor assigns it, and hasToUsePlayer checks it.
     */
    private ReadingPlayerListener onReadingPlayerListener;
    private View.OnClickListener onButton1ClickListener;
    private View.OnClickListener onButton2ClickListener;
    private Spanned              spannedDescription;

    /**
     * Stays -1 until setProgress is called, a value apart from any progress of 0 or more.
     */
    private int progress = -1;

    public WidgetData (String buttonText, int iconRes, String priorityKey, String title) {
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.priorityKey = priorityKey;
        this.title = title;
        this.randomTitle = null;
    }

    public WidgetData (String buttonText, String description, int iconRes, String priorityKey, String title) {
        this.buttonText = buttonText;
        this.description = description;
        this.iconRes = iconRes;
        this.priorityKey = priorityKey;
        this.title = title;
        this.randomTitle = null;
    }

    public WidgetData (String buttonText, String description, int iconRes, String priorityKey, String title, ReadingPlayerListener onReadingPlayerListener) {
        this.buttonText = buttonText;
        this.description = description;
        this.iconRes = iconRes;
        this.priorityKey = priorityKey;
        this.title = title;
        this.onReadingPlayerListener = onReadingPlayerListener;
        this.randomTitle = null;
    }

    /**
     * Leaves buttonText null and sets the second icon to -1; the constructors without icon buttons
     * leave both icon ids at 0 instead.
     */
    public WidgetData (int button1IconRes, String description, int iconRes, String priorityKey, String title, String randomTitle) {
        this.button1IconRes = button1IconRes;
        this.description = description;
        this.iconRes = iconRes;
        this.priorityKey = priorityKey;
        this.title = title;
        this.button2IconRes = -1;
        this.randomTitle = randomTitle;
    }


    /**
     * The only constructor that sets both content descriptions; in the others they stay null.
     */
    public WidgetData (int button1IconRes, String contentDescButton1, int button2IconRes, String contentDescButton2, String description, int iconRes, String priorityKey, String title) {
        this.button1IconRes = button1IconRes;
        this.contentDescButton1 = contentDescButton1;
        this.button2IconRes = button2IconRes;
        this.contentDescButton2 = contentDescButton2;
        this.description = description;
        this.iconRes = iconRes;
        this.priorityKey = priorityKey;
        this.title = title;
        this.randomTitle = null;
    }

    public int getButton1IconRes () {
        return button1IconRes;
    }

    public int getButton2IconRes () {
        return button2IconRes;
    }

    public String getButtonText () {
        return buttonText;
    }

    public String getContentDescButton1 () {
        return contentDescButton1;
    }

    public String getContentDescButton2 () {
        return contentDescButton2;
    }

    public String getDescription () {
        return description;
    }

    public int getIconRes () {
        return iconRes;
    }

    public View.OnClickListener getOnButton1ClickListener () {
        return onButton1ClickListener;
    }

    public View.OnClickListener getOnButton2ClickListener () {
        return onButton2ClickListener;
    }

    public View.OnClickListener getOnClickListener () {
        return onClickListener;
    }

    public ReadingPlayerListener getOnReadingPlayerListener () {
        return onReadingPlayerListener;
    }

    public int getPriority () {
        return priority;
    }

    public String getPriorityKey () {
        return priorityKey;
    }

    public int getProgress () {
        return progress;
    }

    public String getRandomTitle () {
        return randomTitle;
    }

    public Spanned getSpannedDescription () {
        return spannedDescription;
    }

    public String getTitle () {
        return title;
    }

    /**
     * True only for widgets built with a non-null ReadingPlayerListener through the player
     * constructor, because that listener has no setter.
     */
    public boolean hasToUsePlayer() {
        return getOnReadingPlayerListener() != null;
    }

    public boolean isLoading () {
        return isLoading;
    }

    public void setButton1IconRes (int button1IconRes) {
        this.button1IconRes = button1IconRes;
    }

    public void setButton2IconRes (int button2IconRes) {
        this.button2IconRes = button2IconRes;
    }

    public void setButtonText (String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription (String description) {
        this.description = description;
    }

    public void setIconRes (int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLoading (boolean loading) {
        this.isLoading = loading;
    }

    public void setOnButton1ClickListener (View.OnClickListener onButton1ClickListener) {
        this.onButton1ClickListener = onButton1ClickListener;
    }

    public void setOnButton2ClickListener (View.OnClickListener onButton2ClickListener) {
        this.onButton2ClickListener = onButton2ClickListener;
    }

    public void setOnClickListener (View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPriority (int priority) {
        this.priority = priority;
    }

    public void setPriorityKey (String priorityKey) {
        this.priorityKey = priorityKey;
    }

    public void setProgress (int progress) {
        this.progress = progress;
    }

    public void setRandomTitle (String randomTitle) {
        this.randomTitle = randomTitle;
    }

    public void setSpannedDescription (Spanned spannedDescription) {
        this.spannedDescription = spannedDescription;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    /**
     * Sets the field first and then queues the write with apply, so the new value is visible in
     * memory at once while the disk write finishes later.
     */
    public void updatePriority (int priority, SharedPreferences prefs) {
        this.priority = priority;

        prefs.edit().putInt(priorityKey, priority).apply();
    }


    /**
     * Orders by ascending priority through Integer.compareTo, which avoids the overflow that a
     * subtraction could hit. Priorities 2 and 5 give a negative result, so sorting puts the
     * priority-2 widget first.
     */
    @Override
    public int compareTo (WidgetData widgetData) {
        return Integer.valueOf(priority).compareTo(widgetData.getPriority());
    }
}
