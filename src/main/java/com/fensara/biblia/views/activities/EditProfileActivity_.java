/*
 * Sets up the profile-editing screen around its base class. onCreate makes a per-activity notifier
 * current, creates the dialog, API and string helpers plus a task runner, and reads a UserData
 * extra. It then runs the base onCreate, restores the previous notifier and inflates the
 * edit-profile layout. Inflation fires onViewChanged, which binds the name and year fields, the
 * gender radio buttons, the avatar, buttons, progress and error views, attaches three click
 * handlers and calls initViews. Every setContentView variant repeats that binding, and the nested
 * builder carries UserData into the launch intent.
 */
package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.StringResourceService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.RadioButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import app.controllers.DefaultLogoutController;

/**
 * Concrete screen class that the builder targets. It adds helper setup and view binding to the
 * inherited editing logic.
 */
public final class EditProfileActivity_
    extends EditProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current only during injectServices, so this activity registers with its own notifier
     * rather than another one.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewIds = new HashMap();

    /**
     * Each helper is created with this activity as context before the base onCreate. Registration
     * lands on viewInjector because onCreate made it current first.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogHelper = DialogService.create(this, null);
        apiService = ContextApiService.fromContextAndObject(this, null);
        gravatarService = StringResourceService.create(this, null);
        taskRunner = DefaultLogoutController.create(this, null);
        readExtras();
    }

    /**
     * Changes userData only when the key exists; null extras or a missing key leave it as it was.
     * A value that is not a UserData throws ClassCastException.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userData")) {
                this.userData = (UserData) extras_.getSerializable("userData");
            }
        }
    }

    /**
     * Use withUserData on the returned builder so readExtras can fill userData.
     */
    public static EditProfileActivityBuilder builder(Context context) {
        return new EditProfileActivityBuilder(context);
    }

    /**
     * Lookups search whatever layout is current. An id that layout lacks gives null, which leaves
     * the field null and, for buttons, skips the listener through the guards below; a view of
     * another type fails its cast.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.layout = ((LinearLayout) finder.internalFindViewById(R.id.activity_change_password_parent_layout));
        this.birthYearEditText = ((EditText) finder.internalFindViewById(R.id.fragment_edit_profile_et_year));
        this.firstNameEditText = ((EditText) finder.internalFindViewById(R.id.fragment_edit_profile_et_first_name));
        this.lastNameEditText = ((EditText) finder.internalFindViewById(R.id.fragment_edit_profile_et_last_name));
        this.maleRadioButton = ((RadioButton) finder.internalFindViewById(R.id.fragment_edit_profile_rb_male));
        this.scrollView = ((ScrollView) finder.internalFindViewById(R.id.activity_change_password_scrollview));
        this.femaleRadioButton = ((RadioButton) finder.internalFindViewById(R.id.fragment_edit_profile_rb_female));
        this.avatarImage = ((CircleImageView) finder.internalFindViewById(R.id.fragment_edit_profile_avatar_iv));
        this.saveButton = ((Button) finder.internalFindViewById(R.id.fragment_edit_profile_save_avatar_bt));
        this.progressButton = ((Button) finder.internalFindViewById(R.id.fragment_edit_profile_bt_progress));
        this.progressView = ((ProgressView) finder.internalFindViewById(R.id.activity_change_password_loading_layout));
        this.secondaryButton = ((Button) finder.internalFindViewById(R.id.activity_change_password_bt_submit));
        this.cancelButton = ((Button) finder.internalFindViewById(R.id.activity_change_password_bt_cancel));
        this.errorText = ((TextView) finder.internalFindViewById(R.id.fragment_edit_profile_tv_validation_error));

        // The button found under the submit id runs submit().
        if (this.secondaryButton!= null) {
            this.secondaryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditProfileActivity_.this.submit();
                }

            });
        }
        // The button found under the cancel id opens the change-password screen.
        if (this.cancelButton!= null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditProfileActivity_.this.openChangePassword();
                }

            });
        }
        // The save-avatar button starts loading instead of saving directly.
        if (this.saveButton!= null) {
            this.saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditProfileActivity_.this.startLoading();
                }

            });
        }
        // Runs after all fields and listeners are set, and again on every later setContentView.
        initViews();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Helpers and userData must exist before the base onCreate. The previous notifier is restored
     * before inflation, and the closing setContentView triggers onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while services are injected, then restore the previous one
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_edit_profile);
    }

    /**
     * Notifies after super inflates so lookups see the new hierarchy; the other overloads follow
     * the same order.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Keeps userData in step with a replacing intent; without the key, the old value stays.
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
     * fragment and supportFragment have no setter or constructor here, so launches always go
     * through the context.
     */
    public static class EditProfileActivityBuilder
        extends ActivityIntentBuilder<EditProfileActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EditProfileActivityBuilder(Context context) {
            super(context, EditProfileActivity_.class);
        }

        /**
         * An Activity context receives the result under requestCode; a non-Activity context only
         * starts the screen, with no result delivered.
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
         * Uses the key that readExtras reads back into userData.
         */
        public EditProfileActivity_.EditProfileActivityBuilder withUserData(UserData userData) {
            return super.extra("userData", userData);
        }

    }

}
