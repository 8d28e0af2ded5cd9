/*
 * Lets the user change the account email and password and save them to the server. initViews sets
 * up the screen: insets, action bar, live checks on the three fields, and the stored email copied
 * into the mail field. submit runs validateInputs, shows progressView and calls updateUser, which
 * sends a User through apiService. The callback sends success to showSuccessAndExit, which
 * restarts at the splash screen. Failure goes to showRequestError. Every view and service field
 * must be assigned before these methods run, because each getter throws on null.
 */
package com.fensara.biblia.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.User;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ApiService;
import com.rey.material.widget.EditText;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.ActionBarInsets;

public abstract class CredentialsActivity extends ThemedActivity {

    /**
     * The view fields are public and never set in this class. Code outside it must fill them
     * before initViews, or their getters throw.
     */
    public LinearLayout layout;
    public EditText mailEditText;
    public EditText newPasswordEditText;
    public EditText repeatPasswordEditText;
    public ScrollView scrollView;

    public RelativeLayout progressView;
    public Button button;

    /**
     * userData supplies the email shown at start and the birth year copied into each update.
     * apiService sends the update.
     */
    public UserData userData;
    public ApiService apiService;

    private final void addMailWatcher() {
        getMailEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-matching text shows the invalid-email helper, and a match clears
                // it. This runs after every edit, so the helper follows the typing.
                if (CredentialsActivity.this.getMailEditText().getText().toString().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(CredentialsActivity.this.getMailEditText().getText().toString()).matches()) {
                    CredentialsActivity.this.getMailEditText().setHelper(CredentialsActivity.this.getString(R.string.hint_email_invalid));
                } else {
                    CredentialsActivity.this.getMailEditText().setHelper("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private final void addPasswordWatcher() {
        getNewPasswordEditText().setTypeface(Typeface.DEFAULT);
        getNewPasswordEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This goes through the static onPasswordChanged into validatePassword. That
                // method checks both fields, because the repeat field's mismatch helper depends on
                // this one too.
                CredentialsActivity.onPasswordChanged(CredentialsActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private final void addPasswordWatchers() {
        addPasswordWatcher();
        addRepeatPasswordWatcher();
    }

    private final void addRepeatPasswordWatcher() {
        getRepeatPasswordEditText().setTypeface(Typeface.DEFAULT);
        getRepeatPasswordEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the repeat field is checked here. validateRepeatPassword never changes the
                // new-password helper.
                CredentialsActivity.onRepeatPasswordChanged(CredentialsActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Each getSupportActionBar result is null-checked on its own. Without an action bar, the
     * title, up arrow and back description are all skipped and nothing throws.
     */
    private final void setupActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.title_credentials_edit));
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();

        if (supportActionBar3 != null) {
            supportActionBar3.setHomeActionContentDescription(getString(R.string.action_back));
        }
    }

    private final void showRequestError() {
        // Only the progress overlay is hidden and the fields keep their text, so the user can
        // submit again.
        getProgressView().setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
    }

    private final void showSuccessAndExit() {
        Toast.makeText(this, getString(R.string.success_update), Toast.LENGTH_SHORT).show();
        // The flags start the splash screen in a fresh task and clear the old one. Back cannot
        // return to this form after the save.
        Intent intent = new Intent(this, SplashScreenActivity_.class);
        // new task, clear task and clear top
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private final boolean validateInputs() {
        // All five conditions must hold: a non-empty email matching Patterns.EMAIL_ADDRESS, both
        // passwords longer than 5 characters, and the two passwords equal. For example, 'secret'
        // typed twice (6 characters) passes, while 'abc12' fails on length.
        if (getMailEditText().getText().toString().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(getMailEditText().getText().toString()).matches() && getNewPasswordEditText().getText().toString().length() > 5 && getRepeatPasswordEditText().getText().toString().length() > 5 && Intrinsics.areEqual(getNewPasswordEditText().getText().toString(), getRepeatPasswordEditText().getText().toString())) {
            return true;
        }
        // Each failing rule sets its own helper, not just the first, so the user sees every
        // problem at once. Helpers of rules that pass are left as they are in this path.
        if (!Patterns.EMAIL_ADDRESS.matcher(getMailEditText().getText().toString()).matches()) {
            getMailEditText().setHelper(getString(R.string.hint_email_invalid));
        }
        if (getNewPasswordEditText().getText().toString().length() <= 5) {
            getNewPasswordEditText().setHelper(getString(R.string.error_password_size));
        }
        if (getRepeatPasswordEditText().getText().toString().length() <= 5) {
            getRepeatPasswordEditText().setHelper(getString(R.string.error_password_size));
        }
        // This check runs after the length check. When both fail, the mismatch text overwrites the
        // size error on the repeat field.
        if (!Intrinsics.areEqual(getNewPasswordEditText().getText().toString(), getRepeatPasswordEditText().getText().toString())) {
            getRepeatPasswordEditText().setHelper(getString(R.string.error_passwords_no_match));
        }
        // Scrolling to the top brings the email and password helpers into view.
        getScrollView().smoothScrollTo(0, 0);
        return false;
    }

    private final void validatePassword() {
        // The test '< 6' here and '<= 5' in validateInputs both demand at least six characters.
        if (getNewPasswordEditText().getText().toString().length() < 6) {
            getNewPasswordEditText().setHelper(getString(R.string.error_password_size));
        } else {
            getNewPasswordEditText().setHelper("");
        }
        // An empty repeat field has its helper cleared instead of flagged as a mismatch. Typing
        // the first password therefore does not mark the untouched second field.
        CharSequence text = getRepeatPasswordEditText().getText().toString();
        if (text.length() > 0 && !Intrinsics.areEqual(text, getNewPasswordEditText().getText().toString())) {
            getRepeatPasswordEditText().setHelper(getString(R.string.error_passwords_no_match));
        } else {
            getRepeatPasswordEditText().setHelper("");
        }
    }

    private final void validateRepeatPassword() {
        // Length is checked first, so a short repeat entry shows the size error even when it also
        // differs.
        if (getRepeatPasswordEditText().getText().toString().length() < 6) {
            getRepeatPasswordEditText().setHelper(getString(R.string.error_password_size));
        } else if (!Intrinsics.areEqual(getNewPasswordEditText().getText().toString(), getRepeatPasswordEditText().getText().toString())) {
            getRepeatPasswordEditText().setHelper(getString(R.string.error_passwords_no_match));
        } else {
            getRepeatPasswordEditText().setHelper("");
        }
    }

    /**
     * Each getter returns its field, or calls Intrinsics.throwUninitializedPropertyAccessException
     * with the field name. That call throws, so the trailing 'return null' is not reached.
     */
    public final ApiService getApiService() {
        ApiService apiService = this.apiService;
        if (apiService != null) {
            return apiService;
        }
        Intrinsics.throwUninitializedPropertyAccessException("apiService");
        return null;
    }

    public final LinearLayout getLayout() {
        LinearLayout linearLayout = this.layout;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layout");
        return null;
    }

    public final EditText getMailEditText() {
        EditText editText = this.mailEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mailEditText");
        return null;
    }

    public final EditText getNewPasswordEditText() {
        EditText editText = this.newPasswordEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newPasswordEditText");
        return null;
    }

    public final RelativeLayout getProgressView() {
        RelativeLayout relativeLayout = this.progressView;

        if (relativeLayout != null) {
            return relativeLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        return null;
    }

    public final EditText getRepeatPasswordEditText() {
        EditText editText = this.repeatPasswordEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repeatPasswordEditText");
        return null;
    }

    public final ScrollView getScrollView() {
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            return scrollView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        return null;
    }

    public final UserData getUserData() {
        UserData userData = this.userData;

        if (userData != null) {
            return userData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userData");
        return null;
    }

    /**
     * The watchers are attached before setText. Filling in the stored email therefore fires the
     * mail watcher, and a stored email that fails the pattern shows its helper at once. userData
     * must already be set.
     */
    public final void initViews() {
        ActionBarInsets.Companion.apply(this, getLayout());
        setupActionBar();
        addPasswordWatchers();
        addMailWatcher();
        getMailEditText().setText(getUserData().getEmail());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item is handled by the back dispatcher and consumed by returning true. Every other
        // item falls through to super.
        if (item.getItemId() == 16908332) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is sent unless validateInputs passes. Progress is shown before the request so it
     * covers the whole wait.
     */
    public final void submit() {
        if (validateInputs()) {
            getProgressView().setVisibility(View.VISIBLE);
            updateUser();
        }
    }

    /**
     * This method is public and not final, so a subclass may replace how the update is sent.
     */
    public void updateUser() {
        // The User carries the typed email, the new password and the device language code from
        // Locale.getDefault, such as 'en'.
        User user = new User(getMailEditText().getText().toString(), getNewPasswordEditText().getText().toString(), Locale.getDefault().getLanguage());

        // The birth year comes from the stored userData, since this form has no birth-year field.
        user.setBirthYear(getUserData().getBirthYear());
        getApiService().userApi().patchUserData(user).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                CredentialsActivity.onSaveFailure(CredentialsActivity.this);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Responses outside 2xx are treated like network failures: both reach
                // onSaveFailure.
                if (response.isSuccessful()) {
                    CredentialsActivity.onSaveSuccess(CredentialsActivity.this);
                } else {
                    CredentialsActivity.onSaveFailure(CredentialsActivity.this);
                }
            }
        });
    }

    /**
     * These four static bridges let the anonymous callbacks and watchers reach the private
     * handlers.
     */
    public static final void onSaveSuccess(CredentialsActivity credentialsActivity) {
        credentialsActivity.showSuccessAndExit();
    }

    public static final void onSaveFailure(CredentialsActivity credentialsActivity) {
        credentialsActivity.showRequestError();
    }

    public static final void onPasswordChanged(CredentialsActivity credentialsActivity) {
        credentialsActivity.validatePassword();
    }

    public static final void onRepeatPasswordChanged(CredentialsActivity credentialsActivity) {
        credentialsActivity.validateRepeatPassword();
    }
}
