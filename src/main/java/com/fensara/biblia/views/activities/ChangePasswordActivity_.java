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

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public final class ChangePasswordActivity_
    extends ChangePasswordActivity
    implements l2.a_2, l2.b_2
{

    private final l2.c_2 viewInjector = new l2.c_2();
    /**
     * Not read or written anywhere in this class.
     */
    private final Map viewIds = new HashMap();

    private void injectServices(Bundle savedInstanceState) {
        l2.c_2.b(this);
        apiService = ContextApiService.fromContextAndObject(this, null);
        readExtras();
    }

    private void readExtras() {
        // Extras are optional: with no bundle or no "userData" key, userData keeps whatever value
        // it already held.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("userData")) {
                // The cast assumes the extra was stored as a UserData, as withUserData does; any
                // other Serializable under this key throws ClassCastException here.
                this.userData = (UserData) extras_.getSerializable("userData");
            }
        }
    }

    public static ChangePasswordActivityBuilder builder(Context context) {
        return new ChangePasswordActivityBuilder(context);
    }

    @Override
    public void updateUser() {
        // Runs the base implementation on the background executor
        j2.a_2
            .e(
                new j2.a_2.b_2("", 0L, "") {


                    @Override
                    public void g() {
                        try {
                            // Exceptions are caught here because nothing on the executor thread
                            // would otherwise report them; they go to the default uncaught
                            // handler, which normally ends the process.
                            ChangePasswordActivity_.super.updateUser();
                        } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                        }
                    }

                }
            );
    }

    @Override
    public void b(l2.a_2 finder) {
        this.layout = ((LinearLayout) finder.e(R.id.activity_change_password_parent_layout));
        this.mailEditText = ((EditText) finder.e(R.id.activity_change_password_et_mail));
        this.newPasswordEditText = ((EditText) finder.e(R.id.activity_change_password_et_new_password));
        this.repeatPasswordEditText = ((EditText) finder.e(R.id.activity_change_password_et_repeat_password));
        this.scrollView = ((ScrollView) finder.e(R.id.activity_change_password_scrollview));
        this.progressView = ((RelativeLayout) finder.e(R.id.activity_change_password_loading_layout));
        Button submitButton = (Button) finder.e(R.id.activity_change_password_bt_submit);
        this.submitButton = submitButton;
        // The listener is attached only when the layout holds the button, so a layout without it
        // simply has no submit action.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePasswordActivity_.this.submit();
                }

            });
        }
        // Runs after every view field is assigned, so initViews can read all of them.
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
        // injectServices runs before super.onCreate so the base class already has apiService and
        // userData during its own onCreate.
        super.onCreate(savedInstanceState);
        // Restored right after super.onCreate, so the layout set below is bound through this
        // activity's own injector.
        l2.c_2.c(previousViewInjector);
        setContentView(2131492892);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a new Intent replaces userData; a new Intent without the key leaves
        // the old value.
        readExtras();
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

    public static class ChangePasswordActivityBuilder
        extends k2.a_2
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ChangePasswordActivityBuilder(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        @Override
        public k2.e_2 h(int requestCode) {
            {
                if (supportFragment!= null) {
                    // This overload takes no options bundle, so options in c are dropped on this
                    // path.
                    supportFragment.startActivityForResult(b, requestCode);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(b, requestCode, c);
                    } else {
                        Context context = a;
                        if (context instanceof Activity) {
                            ActivityCompat.startActivityForResult(((Activity) context), b, requestCode, c);
                        } else {
                            context.startActivity(b, c);
                        }
                    }
                }
                return new k2.e_2(a);
            }
        }

        /**
         * Stored under the same "userData" key that readExtras reads; renaming one side breaks the
         * other.
         */
        public ChangePasswordActivity_.ChangePasswordActivityBuilder withUserData(UserData userData) {
            return ((ChangePasswordActivity_.ChangePasswordActivityBuilder) super.b("userData", userData));
        }

    }

}
