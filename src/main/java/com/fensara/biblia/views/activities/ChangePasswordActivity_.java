/*
 * Sets up the change-password screen around its base class. onCreate makes this activity's own
 * view notifier current, creates the API service, reads a UserData extra and runs the base
 * onCreate. It then restores the previous notifier and inflates the layout, which fires
 * onViewChanged to bind the email, password, scroll and progress views and the submit click. Every
 * setContentView variant notifies again, so views are rebound and initViews reruns whenever
 * content is replaced. updateUser is moved onto a background task, and the nested builder puts
 * UserData into the launch intent and starts the screen.
 */
package com.fensara.biblia.views.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ContextApiService;
import com.rey.material.widget.EditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Concrete screen class that the builder targets. It adds dependency setup, view binding and
 * threading to the inherited credentials logic.
 */
@SuppressLint("NonConstantResourceId")
public final class ChangePasswordActivity_
    extends CredentialsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it current only while services are injected, which is
     * when this activity registers as its listener.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * Must run after viewInjector is made current, because the static register call attaches this
     * activity to whichever notifier is current at that moment. The service is assigned before the
     * base onCreate runs, and savedInstanceState is not read here.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiService = ContextApiService.fromContextAndObject(this, null);
        readExtras();
    }

    /**
     * Overwrites userData only when the key is present; with no extras or no key, the field keeps
     * its previous value. A value under the key that is not a UserData fails the cast with
     * ClassCastException.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("userData")) {
                this.userData = (UserData) extras_.getSerializable("userData");
            }
        }
    }

    /**
     * Pair this with withUserData so that readExtras finds the userData key on the new intent.
     */
    public static ChangePasswordActivityBuilder builder(Context context) {
        return new ChangePasswordActivityBuilder(context);
    }

    /**
     * Returns at once while the base work runs later on another thread, so callers must not assume
     * the update has finished when this returns.
     */
    @Override
    public void updateUser() {
        // Runs the base implementation on the background executor
        BackgroundExecutor
            .execute(
                new BackgroundExecutor.Task("", 0L, "") {


                    @Override
                    public void execute() {
                        try {
                            ChangePasswordActivity_.super.updateUser();
                        } catch (Throwable t) {
                            // Throwables are not rethrown on the worker thread; they go to the
                            // process-wide default handler, tagged with the worker thread.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                        }
                    }

                }
            );
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs after each setContentView. A lookup returns null if the current layout lacks that
        // id, and a view of another type fails the cast.
        this.layout = ((LinearLayout) finder.internalFindViewById(R.id.activity_change_password_parent_layout));
        this.mailEditText = ((EditText) finder.internalFindViewById(R.id.activity_change_password_et_mail));
        this.newPasswordEditText = ((EditText) finder.internalFindViewById(R.id.activity_change_password_et_new_password));
        this.repeatPasswordEditText = ((EditText) finder.internalFindViewById(R.id.activity_change_password_et_repeat_password));
        this.scrollView = ((ScrollView) finder.internalFindViewById(R.id.activity_change_password_scrollview));
        this.progressView = ((RelativeLayout) finder.internalFindViewById(R.id.activity_change_password_loading_layout));
        Button submitButton = (Button) finder.internalFindViewById(R.id.activity_change_password_bt_submit);
        this.button = submitButton;
        // A missing submit view leaves the button without a click handler instead of throwing.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.submit();
                }

            });
        }
        // Called last so that initViews sees every field assigned above.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters: the service and userData exist before the base onCreate, and the previous
     * notifier is restored before inflation. The final setContentView is what fires onViewChanged
     * through viewInjector.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_change_password);
    }

    /**
     * Notifies only after super has inflated, so lookups find the new views; the two overloads
     * below behave the same way.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Re-reads extras so a replacing intent updates userData; an intent without the key keeps the
     * old value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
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
     * fragment and supportFragment are never assigned in this builder, so startForResult always
     * takes the context branch.
     */
    public static class ChangePasswordActivityBuilder
        extends ActivityIntentBuilder<ChangePasswordActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ChangePasswordActivityBuilder(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        /**
         * With an Activity context, the request code is honoured; any other Context gets a plain
         * startActivity, so no result comes back.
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
         * Writes the same key that readExtras looks up, so the object reaches the screen's
         * userData field.
         */
        public ChangePasswordActivity_.ChangePasswordActivityBuilder withUserData(UserData userData) {
            return super.extra("userData", userData);
        }

    }

}
