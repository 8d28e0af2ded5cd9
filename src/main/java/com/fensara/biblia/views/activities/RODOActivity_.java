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

import java.util.HashMap;
import java.util.Map;

public final class RODOActivity_
    extends ConsentActivity
    implements l2.a_2, l2.b_2
{

    private final l2.c_2 viewInjector = new l2.c_2();
    /**
     * Not read or written anywhere in this class.
     */
    private final Map viewIds = new HashMap();

    private void injectServices(Bundle savedInstanceState) {
        l2.c_2.b(this);
        prefs = SharedPrefsService.createWithTarget(this, null);
        dialogs = DialogService.create(this, null);
        loginService = ThemeService.createWithExtra(this, null);
        syncManager = SynchronizationService.createWithExtra(this, null);
        // All five services are assigned before the base onCreate runs.
        apiService = ContextApiService.fromContextAndObject(this, null);
    }

    @Override
    public void b(l2.a_2 finder) {
        this.container = ((LinearLayout) finder.e(R.id.activity_change_password_parent_layout));
        this.title = ((TextView) finder.e(R.id.activity_rodo_title_tv));
        this.passwordField = ((EditText) finder.e(R.id.activity_rodo_et_password));
        this.emailField = ((EditText) finder.e(R.id.activity_rodo_et_mail));
        this.submitButton = ((Button) finder.e(R.id.activity_rodo_bt_continue));
        this.progressButton = ((Button) finder.e(R.id.activity_rodo_bt));
        this.helperText = ((TextView) finder.e(R.id.activity_rodo_tv_help));
        this.rodoSwitch = ((Switch) finder.e(R.id.activity_rodo_switch));
        // Held only in a local variable; it exists to take the click listener.
        View acceptButton = finder.e(R.id.activity_rodo_bt_accept);

        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.submit();
                }

            });
        }
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.acceptRodo();
                }

            });
        }
        // Tapping the helper text opens the privacy screen.
        if (this.helperText != null) {
            this.helperText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RODOActivity_.this.openPrivacy();
                }

            });
        }
        // Runs after all views and listeners are bound.
        initViews();
    }

    @Override
    public View e(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        l2.c_2 previousViewInjector = l2.c_2.c(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored after the base onCreate, so the layout below is bound through this activity's
        // own injector.
        l2.c_2.c(previousViewInjector);
        setContentView(2131492900);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

}
