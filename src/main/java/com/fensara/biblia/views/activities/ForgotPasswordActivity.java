/*
 * Validates the typed e-mail on the device and only then asks the server for a reset. A failed
 * Patterns check puts a hint under the field and sends nothing. Otherwise the hint is cleared, a
 * blocking progress dialog opens and resetPassword is called with the e-mail. The dialog is closed
 * before any outcome is handled. Success shows an info dialog whose dismissal finishes the
 * activity, a 4xx reply marks the e-mail as unknown under the field, and other errors or network
 * failures show a toast.
 */
package com.fensara.biblia.views.activities;

import android.util.Patterns;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.ui.ActionBarInsets;
import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Email;
import com.fensara.biblia.models.User;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ProgressDialogService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password reset screen: asks the server to send a reset link to the account's e-mail.
 * RemindPasswordActivity_ injects the views and services and calls initViews after binding.
 */
public abstract class ForgotPasswordActivity extends ThemedActivity {

    CardView card;
    LinearLayout container;
    EditText emailField;
    Button resetButton;

    ApiService apiService;
    DialogHelper dialogs;
    ProgressDialogService loadingDialog;

    void initViews() {
        ActionBarInsets.Companion.apply(this, container);
    }

    void sendResetEmail() {
        String email = emailField.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setHelper(getString(R.string.hint_email_invalid));
            return;
        }
        emailField.setHelper("");

        loadingDialog.showProgressDialog();
        apiService.authApi().resetPassword(new Email(email)).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                loadingDialog.dismissDialogOnUiThread();
                if (response.isSuccessful()) {
                    // Back to the login screen once the message is read.
                    dialogs.createDismissableInfoDialog(
                            getString(R.string.remind_password_done_title),
                            getString(R.string.remind_password_done_message),
                            ForgotPasswordActivity.this::finish).show();
                } else if (response.code() / 100 == 4) {
                    // Any status from 400 to 499 lands here, since the integer division drops the
                    // last two digits, e.g. 404 / 100 = 4.
                    emailField.setHelper(getString(R.string.err_email_unknown));
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                loadingDialog.dismissDialogOnUiThread();
                Toast.makeText(ForgotPasswordActivity.this, getString(R.string.err_data_load), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
