/*
 * Collects the consent in two steps and sends it to the server. acceptRodo refuses with a toast
 * until the switch is on, then reveals the e-mail, password and submit views. submit builds a User
 * from both fields and the device language and posts it through updateRODOUser. While the request
 * runs, showProgress swaps the submit button for the progress button, and every outcome swaps it
 * back. Success clears the shared "rodoApproval" preference and starts MainActivity_ in a fresh
 * task; a 4xx reply, another error or a network failure each show their own toast.
 */
package com.fensara.biblia.views.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ActionBarInsets;
import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.User;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.SynchronizationServiceBase;
import com.fensara.biblia.services.ThemeServiceBase;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The data-processing consent that MainActivityBase asks for while "rodoApproval" is pending: the
 * switch is accepted first, then the e-mail and password confirm it on the server. RODOActivity_
 * injects the views and services and calls initViews after binding.
 */
public abstract class ConsentActivity extends ThemedActivity {

    LinearLayout container;
    TextView title;
    TextView helperText;
    Switch rodoSwitch;
    EditText emailField;
    EditText passwordField;
    Button submitButton;
    Button progressButton;

    PrefsStore prefs;
    DialogHelper dialogs;
    ThemeServiceBase loginService;
    SynchronizationServiceBase syncManager;
    ApiService apiService;

    void initViews() {
        ActionBarInsets.Companion.apply(this, container);
        passwordField.setTypeface(Typeface.DEFAULT);
    }

    void acceptRodo() {
        if (!rodoSwitch.isChecked()) {
            Toast.makeText(this, getString(R.string.err_agree_required), Toast.LENGTH_SHORT).show();
            return;
        }
        emailField.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    // The progress button stands in for the submit button while the request runs.
    private void showProgress(boolean isVisible) {
        submitButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        progressButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void submit() {
        // The language is only the default locale's language code, such as "en" on an English
        // device, not the full locale with its country.
        User user = new User(emailField.getText().toString(), passwordField.getText().toString(), Locale.getDefault().getLanguage());
        showProgress(true);
        apiService.authApi().updateRODOUser(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                showProgress(false);
                if (response.isSuccessful()) {
                    // Storing false marks the approval as no longer pending in the shared
                    // preferences.
                    prefs.putBoolean("rodoApproval", false);
                    Intent intent = new Intent(ConsentActivity.this, MainActivity_.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity of the task, this one
                    // included, so back from MainActivity_ cannot return to the consent screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (response.code() / 100 == 4) {
                    Toast.makeText(ConsentActivity.this, getString(R.string.err_wrong_credentials), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConsentActivity.this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                // Retrofit calls this when no usable response arrives; the progress is hidden
                // first so the submit button can be pressed again.
                showProgress(false);
                Toast.makeText(ConsentActivity.this, getString(R.string.err_data_load), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void openPrivacy() {
        PrivacyActivity_.builder(this).start();
    }
}
