/*
 * Concrete password-reminder screen built on ForgotPasswordActivity, wired through the
 * androidannotations runtime. onCreate makes activityInjector the current notifier while
 * initServices registers this listener and fills apiService, dialogs and loadingDialog. It then
 * restores the prior notifier and sets the activity_remind_password layout. Each setContentView
 * override then calls onViewChanged, which binds the card, container, email field and reset
 * button, sends reset clicks to sendResetEmail, and calls initViews. The nested builder starts
 * this class from a support fragment, a platform fragment or a context.
 */
package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.services.FeedbackService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class RemindPasswordActivity_ extends ForgotPasswordActivity implements HasViews, OnViewChangedListener {

    public static class RemindPasswordActivityBuilder extends ActivityIntentBuilder<RemindPasswordActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RemindPasswordActivityBuilder(Context context) {
            super(context, RemindPasswordActivity_.class);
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

    public static RemindPasswordActivityBuilder builder(Context context) {
        return new RemindPasswordActivityBuilder(context);
    }

    private void initServices(Bundle savedInstanceState) {
        RemindPasswordActivity_ t = this;
        // Must run while activityInjector is current, which onCreate arranges before calling
        // initServices.
        OnViewChangedNotifier.registerOnViewChangedListener(t);
        t.apiService = com.fensara.biblia.services.ContextApiService.fromContextAndObject(t, null);
        t.dialogs = com.fensara.biblia.services.DialogService.create(t, null);
        t.loadingDialog = FeedbackService.create(t, null);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Any id missing from the layout leaves its field null. The reset hookup below checks for
        // that.
        this.card = (CardView) finder.internalFindViewById(R.id.card_view);
        this.container = (LinearLayout) finder.internalFindViewById(R.id.container);
        this.emailField = (EditText) finder.internalFindViewById(R.id.field_remind_email);
        this.resetButton = (Button) finder.internalFindViewById(R.id.button_reset);
        Button button = this.resetButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemindPasswordActivity_.this.sendResetEmail();
                }
            });
        }
        // initViews runs only after all four view fields are assigned.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once this activity's setup is done.
        OnViewChangedNotifier t = OnViewChangedNotifier.replaceNotifier(this.activityInjector);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(t);
        // The layout is set after the restore. The override's own notifyViewChanged still reaches
        // onViewChanged.
        setContentView(R.layout.activity_remind_password);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // Notifying after super ensures findViewById sees the new layout.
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
