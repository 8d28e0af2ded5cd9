/*
 * Concrete startup screen built on BaseStartupActivity, wired through the androidannotations
 * runtime. onCreate registers this listener under its own notifier and fills preferences and
 * session before super.onCreate, then restores the prior notifier and sets activity_startup. Each
 * setContentView override fires onViewChanged, which binds two layouts and attaches up to three
 * button listeners. It ends by calling routeStart. The nested builder is what other screens use to
 * restart here, for instance after a profile or credential update.
 */
package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.services.FeedbackService;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class SplashScreenActivity_ extends BaseStartupActivity implements HasViews, OnViewChangedListener {

    public static class SplashScreenActivityBuilder extends ActivityIntentBuilder<SplashScreenActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SplashScreenActivityBuilder(Context context) {
            super(context, SplashScreenActivity_.class);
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

    public static SplashScreenActivityBuilder builder(Context context) {
        return new SplashScreenActivityBuilder(context);
    }

    private void initServices(Bundle savedInstanceState) {
        SplashScreenActivity_ t = this;
        // Registration depends on activityInjector being the current notifier, which onCreate sets
        // up first.
        OnViewChangedNotifier.registerOnViewChangedListener(t);
        // Both services are assigned before super.onCreate runs.
        t.preferences = com.fensara.biblia.services.SharedPrefsService.createWithTarget(t, null);
        t.session = FeedbackService.create(t, null);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Going by the ids, contentLayout holds the view with id root and rootLayout holds the one
        // with id dynamic_content.
        this.contentLayout = (LinearLayout) finder.internalFindViewById(R.id.root);
        this.rootLayout = (FrameLayout) finder.internalFindViewById(R.id.dynamic_content);
        // The three buttons stay local rather than becoming fields. A button missing from the
        // current layout simply gets no listener.
        View loginBtn = finder.internalFindViewById(R.id.button_login);
        View registerBtn = finder.internalFindViewById(R.id.button_open_register);
        View continuePlainBtn = finder.internalFindViewById(R.id.button_plain);
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login, register and plain buttons lead to openLogin, openRegister and
                    // proceedToMain.
                    SplashScreenActivity_.this.openLogin();
                }
            });
        }
        if (registerBtn != null) {
            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashScreenActivity_.this.openRegister();
                }
            });
        }
        if (continuePlainBtn != null) {
            continuePlainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashScreenActivity_.this.proceedToMain();
                }
            });
        }
        // routeStart is called after every listener is attached, so whatever it shows is already
        // wired.
        routeStart();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so global notifier state is restored after setup.
        OnViewChangedNotifier t = OnViewChangedNotifier.replaceNotifier(this.activityInjector);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(t);
        // Setting the layout after the restore still triggers onViewChanged through the override
        // below.
        setContentView(R.layout.activity_startup);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // Notifying after super means the lookups in onViewChanged find the new views.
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
