/*
 * Sets up the sign-in screen. onCreate makes its own notifier current, creates the API,
 * preference, repository, sync and dialog helpers, and reads four boolean launch flags. It then
 * runs the base onCreate, restores the notifier and inflates the login layout. Inflation fires
 * onViewChanged, which binds the email and password fields, buttons and label, attaches three
 * click handlers and calls initViews; each setContentView variant rebinds. The nested builder maps
 * its with-methods onto the flag keys and can launch from a Context or from a support Fragment, in
 * which case the result returns to that fragment.
 */
package com.fensara.biblia.views.activities;

import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.VerseNumberDao;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.SynchronizationService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete sign-in class that both builder factories target. It adds helper setup, flag reading
 * and view binding to the inherited logic.
 */
public final class LoginActivity_
    extends SignInActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only while injectServices runs, so the static registration attaches this activity
     * here.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * Each key is checked on its own, so only flags present in the extras change; absent ones keep
     * their field values. The code pairs keys with fields, not the names: for example,
     * isFromPrayers=true sets finishOnResult to true, and isNotFromSplashScreen sets openPlan.
     */
    private void readFlags() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("isNotFromSplashScreen")) {
                this.openPlan = extras_.getBoolean("isNotFromSplashScreen");
            }
            if (extras_.containsKey("isFromChapter")) {
                this.openBible = extras_.getBoolean("isFromChapter");
            }
            if (extras_.containsKey("isFromFavourites")) {
                this.openFavourites = extras_.getBoolean("isFromFavourites");
            }
            if (extras_.containsKey("isFromPrayers")) {
                this.finishOnResult = extras_.getBoolean("isFromPrayers");
            }
        }
    }

    /**
     * Launches from a plain Context; results are delivered only if that context is an Activity.
     */
    public static LoginActivityBuilder builder(Context context) {
        return new LoginActivityBuilder(context);
    }

    /**
     * Use this when the caller is a support Fragment so the result reaches that fragment. The
     * fragment must be attached, since its activity becomes the intent's context.
     */
    public static LoginActivityBuilder builder(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivityBuilder(supportFragment);
    }

    /**
     * All helpers are assigned and the flags read before the base onCreate runs. Registration
     * targets viewInjector because it is current at this point.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiService = ContextApiService.fromContextAndObject(this, null);
        userService = SharedPrefsService.createWithTarget(this, null);
        navigator = ChapterRepository.create(this, null);
        dataStore = BibleRepository.create(this, null);
        sessionHelper = SynchronizationService.createWithExtra(this, null);
        settingsStore = VerseNumberDao.create(this, null);
        cacheStore = DialogService.create(this, null);
        readFlags();
    }

    /**
     * Runs after each setContentView. Missing ids give null fields, and views of another type fail
     * their casts.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.rootLayout = ((LinearLayout) finder.internalFindViewById(R.id.activity_change_password_parent_layout));
        this.passwordField = ((EditText) finder.internalFindViewById(R.id.activity_login_et_password));
        this.emailField = ((EditText) finder.internalFindViewById(R.id.activity_login_et_mail));
        this.submitButton = ((Button) finder.internalFindViewById(R.id.activity_login_bt_register));
        this.secondaryButton = ((Button) finder.internalFindViewById(R.id.activity_login_bt_submit));
        this.infoLabel = ((TextView) finder.internalFindViewById(R.id.activity_login_tv_first_name));
        View forgotButton = finder.internalFindViewById(R.id.activity_login_bt_forgot);

        // submitButton holds the view found under the register id, and its click runs submitLogin.
        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.submitLogin();
                }

            });
        }
        // The forgot view is kept only in a local variable; it just receives the listener that
        // opens password reminder.
        if (forgotButton != null) {
            forgotButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRemindPassword();
                }

            });
        }
        // secondaryButton, found under the submit id, opens registration.
        if (this.secondaryButton != null) {
            this.secondaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegister();
                }

            });
        }
        // Called after every field and listener above is in place.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Services and flags are ready before the base onCreate, the old notifier is restored before
     * inflation, and the final setContentView fires onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_login);
    }

    /**
     * Notifies after super inflates so view lookups find the new content; the overloads below
     * match this.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Re-reads flags from a replacing intent; flags it omits keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readFlags();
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

    /**
     * fragment is never assigned; supportFragment is set only by the Fragment constructor, which
     * decides the first branch of startForResult.
     */
    public static class LoginActivityBuilder
        extends ActivityIntentBuilder<LoginActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginActivityBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * The fragment is kept so startForResult calls it rather than the activity, and its own
         * result callback fires.
         */
        public LoginActivityBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Prefers the support fragment. Otherwise an Activity context gets the result under
         * requestCode, and any other Context gets a plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            {
                if (supportFragment!= null) {
                    supportFragment.startActivityForResult(intent, requestCode);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        Context context = this.context;
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                        } else {
                            context.startActivity(intent, lastOptions);
                        }
                    }
                }
                return new PostActivityStarter(context);
            }
        }

        /**
         * Stored under isFromChapter, which readFlags copies into openBible.
         */
        public LoginActivity_.LoginActivityBuilder withFromChapter(boolean fromChapter) {
            return super.extra("isFromChapter", fromChapter);
        }

        /**
         * Stored under isFromFavourites, which readFlags copies into openFavourites.
         */
        public LoginActivity_.LoginActivityBuilder withFromFavourites(boolean fromFavourites) {
            return super.extra("isFromFavourites", fromFavourites);
        }

        /**
         * Stored under isFromPrayers, which readFlags copies into finishOnResult.
         */
        public LoginActivity_.LoginActivityBuilder withFinishOnResult(boolean finishOnResult) {
            return super.extra("isFromPrayers", finishOnResult);
        }

        /**
         * Stored under isNotFromSplashScreen, which readFlags copies into openPlan.
         */
        public LoginActivity_.LoginActivityBuilder withNotFromSplashScreen(boolean notFromSplashScreen) {
            return super.extra("isNotFromSplashScreen", notFromSplashScreen);
        }

    }

}
