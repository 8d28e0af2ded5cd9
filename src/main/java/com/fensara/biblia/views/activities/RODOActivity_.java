/*
 * Sets up the consent screen. onCreate makes its own notifier current, creates the preference,
 * dialog, theme, sync and API helpers, runs the base onCreate, restores the notifier and inflates
 * the consent layout. Inflation fires onViewChanged, which binds the title, the email and password
 * fields, the buttons, help text and switch, attaches three click handlers and calls initViews.
 * Each setContentView variant repeats this. The screen reads no extras and offers no builder.
 */
package com.fensara.biblia.views.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.SynchronizationService;
import com.fensara.biblia.services.ThemeService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete consent screen that adds helper setup and view binding to the inherited consent logic.
 */
public final class RODOActivity_
    extends ConsentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only during injectServices, so the registration there attaches this activity to it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * Every field is filled with this activity as context before the base onCreate runs.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefs = SharedPrefsService.createWithTarget(this, null);
        dialogs = DialogService.create(this, null);
        loginService = ThemeService.createWithExtra(this, null);
        syncManager = SynchronizationService.createWithExtra(this, null);
        apiService = ContextApiService.fromContextAndObject(this, null);
    }

    /**
     * Runs after each setContentView. Ids absent from the current layout give null, and the guards
     * below then skip those listeners.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.container = ((LinearLayout) finder.internalFindViewById(R.id.activity_change_password_parent_layout));
        this.title = ((TextView) finder.internalFindViewById(R.id.activity_rodo_title_tv));
        this.passwordField = ((EditText) finder.internalFindViewById(R.id.activity_rodo_et_password));
        this.emailField = ((EditText) finder.internalFindViewById(R.id.activity_rodo_et_mail));
        this.submitButton = ((Button) finder.internalFindViewById(R.id.activity_rodo_bt_continue));
        this.progressButton = ((Button) finder.internalFindViewById(R.id.activity_rodo_bt));
        this.helperText = ((TextView) finder.internalFindViewById(R.id.activity_rodo_tv_help));
        this.rodoSwitch = ((Switch) finder.internalFindViewById(R.id.activity_rodo_switch));
        View acceptButton = finder.internalFindViewById(R.id.activity_rodo_bt_accept);

        // The continue-id button runs submit().
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.submit();
                }

            });
        }
        // The accept view stays local and only receives the listener that records acceptance.
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.acceptRodo();
                }

            });
        }
        // The help text itself is made clickable and opens the privacy page.
        if (this.helperText != null) {
            this.helperText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.openPrivacy();
                }

            });
        }
        // Called after all fields and listeners above are set.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Helpers exist before the base onCreate, the previous notifier is restored before inflation,
     * and the final setContentView fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_rodo);
    }

    /**
     * Notifies after super inflates so lookups see the new views; the two overloads below do the
     * same.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

}
