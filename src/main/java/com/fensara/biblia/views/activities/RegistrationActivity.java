/*
 * Checks the registration form on the device before posting it. submitRegistration runs
 * validateInputs, which marks each bad e-mail, password or birth year with a hint and demands the
 * consent switch. Only a fully valid form becomes a User with the names, birth year, a female flag
 * and the device language, sent through registerUser. The register button stays disabled while the
 * request runs. Success shows an info dialog that opens the login screen on dismissal, a 4xx marks
 * the e-mail field, and other errors or failures show a toast.
 */
package com.fensara.biblia.views.activities;

import android.graphics.Typeface;
import android.util.Patterns;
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
import com.fensara.biblia.services.ThemeServiceBase;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen; RegisterActivity_ injects the views and services and calls initViews after
 * binding.
 */
public abstract class RegistrationActivity extends ThemedActivity {

    LinearLayout container;
    TextView title;
    TextView subtitle;
    EditText emailField;
    EditText passwordField;
    EditText firstNameField;
    EditText lastNameField;
    EditText birthYearField;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    Switch agreeSwitch;
    Button registerButton;

    ApiService apiService;
    DialogHelper dialogs;
    ThemeServiceBase loginService;

    void initViews() {
        ActionBarInsets.Companion.apply(this, container);
        passwordField.setTypeface(Typeface.DEFAULT);
        // The two radio buttons are kept mutually exclusive by hand, as on the profile screen.
        maleRadio.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) femaleRadio.setChecked(false);
        });
        femaleRadio.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) maleRadio.setChecked(false);
        });
    }

    /**
     * Sets a hint on every failing field; the consent switch must be on as well.
     */
    private boolean validateInputs() {
        // All three field checks run even after one fails, so every bad field gets its hint at
        // once, and a corrected field has its old hint cleared.
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            emailField.setHelper(getString(R.string.hint_email_invalid));
            valid = false;
        } else {
            emailField.setHelper("");
        }
        // The length counts characters, so "abc12" (5) fails and "abc123" (6) passes.
        if (passwordField.getText().toString().length() < 6) {
            passwordField.setHelper(getString(R.string.error_password_size));
            valid = false;
        } else {
            passwordField.setHelper("");
        }
        if (!isValidBirthYear(birthYearField.getText().toString())) {
            birthYearField.setHelper(getString(R.string.hint_birth_year_invalid));
            valid = false;
        } else {
            birthYearField.setHelper("");
        }
        // The switch is checked only when the fields passed, so the toast never appears together
        // with field hints.
        if (valid && !agreeSwitch.isChecked()) {
            Toast.makeText(this, getString(R.string.err_agree_required), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    // The same years as the profile screen accepts: after 1900 and before the current year.
    private boolean isValidBirthYear(String year) {
        try {
            int y = Integer.parseInt(year);
            // Both bounds are exclusive: 1900 and the current year fail, while 1901 passes.
            return y > 1900 && y < Calendar.getInstance().get(Calendar.YEAR);
        } catch (NumberFormatException ignored) {
            // An empty field or text such as "19a0" throws in parseInt and counts as invalid.
            return false;
        }
    }

    void submitRegistration() {
        if (!validateInputs()) return;

        // parseInt cannot throw here, because validateInputs has already parsed the same text. The
        // gender is sent only as femaleRadio's state, so a form with neither radio checked is sent
        // the same as one with male checked.
        User user = new User(emailField.getText().toString(),
                passwordField.getText().toString(),
                firstNameField.getText().toString(),
                lastNameField.getText().toString(),
                Integer.parseInt(birthYearField.getText().toString()),
                femaleRadio.isChecked(),
                Locale.getDefault().getLanguage());

        // The button is disabled to block a second request while this one runs; both callbacks
        // enable it again.
        registerButton.setEnabled(false);
        apiService.authApi().registerUser(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                registerButton.setEnabled(true);
                if (response.isSuccessful()) {
                    dialogs.createDismissableInfoDialog(
                            getString(R.string.register_done_title),
                            getString(R.string.register_done_message),
                            RegistrationActivity.this::openLogin).show();
                } else if (response.code() / 100 == 4) {
                    // 4xx: the server refused the e-mail (taken or malformed)
                    emailField.setHelper(getString(R.string.err_email_not_registered));
                } else {
                    Toast.makeText(RegistrationActivity.this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
                registerButton.setEnabled(true);
                Toast.makeText(RegistrationActivity.this, getString(R.string.err_data_load), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openLogin() {
        // finish closes the registration screen, so back from the login screen does not return to
        // this form.
        LoginActivity_.builder(this).start();
        finish();
    }

    void showPrivacy() {
        PrivacyActivity_.builder(this).start();
    }
}
