/*
 * Concrete registration screen built on RegistrationActivity and wired through the
 * androidannotations runtime. onCreate makes this instance's notifier current while initServices
 * registers the listener and fills dialogs, loginService and apiService. It then runs
 * super.onCreate, restores the previous notifier and sets the activity_register layout. Every
 * setContentView override calls notifyViewChanged, which leads to onViewChanged. That method looks
 * up the views, hooks the register button and subtitle clicks, then calls initViews. The nested
 * builder makes an intent aimed at this class.
 */
package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RegisterActivity_ extends RegistrationActivity implements HasViews, OnViewChangedListener {

    public static class RegisterActivityBuilder extends ActivityIntentBuilder<RegisterActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RegisterActivityBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

    public static RegisterActivityBuilder builder(Context context) {
        return new RegisterActivityBuilder(context);
    }

    private void initServices(Bundle savedInstanceState) {
        RegisterActivity_ t = this;
        // Registration has to happen while activityInjector is the current notifier, which is why
        // onCreate swaps it in before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(t);

        // The service fields are all assigned before super.onCreate runs.
        t.dialogs = com.fensara.biblia.services.DialogService.create(t, null);
        t.loginService = ThemeService.createWithExtra(t, null);
        t.apiService = com.fensara.biblia.services.ContextApiService.fromContextAndObject(t, null);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views are looked up only after a layout is set. An id missing from the layout gives
        // null, which is why the two click hookups below check for null first.
        this.container = (LinearLayout) finder.internalFindViewById(R.id.container);
        this.title = (TextView) finder.internalFindViewById(R.id.title);
        this.passwordField = (EditText) finder.internalFindViewById(R.id.field_password);
        this.emailField = (EditText) finder.internalFindViewById(R.id.field_email);
        this.birthYearField = (EditText) finder.internalFindViewById(R.id.field_birth_year);
        this.registerButton = (Button) finder.internalFindViewById(R.id.button_register);
        this.firstNameField = (EditText) finder.internalFindViewById(R.id.field_firstname);
        this.lastNameField = (EditText) finder.internalFindViewById(R.id.field_lastname);
        this.maleRadio = (RadioButton) finder.internalFindViewById(R.id.male);
        this.femaleRadio = (RadioButton) finder.internalFindViewById(R.id.female);
        this.subtitle = (TextView) finder.internalFindViewById(R.id.subtitle);
        this.agreeSwitch = (Switch) finder.internalFindViewById(R.id.agree_switch);
        Button button = this.registerButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's click goes to submitRegistration, and a subtitle click below
                    // goes to showPrivacy.
                    RegisterActivity_.this.submitRegistration();
                }
            });
        }
        TextView textView = this.subtitle;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.showPrivacy();
                }
            });
        }
        // initViews runs last, once every view field has been assigned.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // setup is done.
        OnViewChangedNotifier t = OnViewChangedNotifier.replaceNotifier(this.activityInjector);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(t);
        // The layout is set after the notifier is restored. Its override notifies activityInjector
        // directly, which triggers onViewChanged.
        setContentView(R.layout.activity_register);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // The notification comes after super, so the views exist when onViewChanged looks them up.
        this.activityInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.activityInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.activityInjector.notifyViewChanged(this);
    }

    private final OnViewChangedNotifier activityInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> extraValues = new HashMap();
}
