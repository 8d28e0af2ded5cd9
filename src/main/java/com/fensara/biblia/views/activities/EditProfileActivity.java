/*
 * Edits the user's name, birth year and gender, and offers a logout path. initViews fills the
 * fields from userData, passes the email and avatarImage to gravatarService, and sets up the
 * action bar. It also keeps the two radio buttons exclusive and checks the birth year live. submit
 * checks the year, then saveProfile patches a User and restarts at the splash screen on success.
 * startLoading shows progress and asks taskRunner to log out. If that fails, a dialog offers a
 * forced logout or cancel.
 */
package com.fensara.biblia.views.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.User;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.GravatarService;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.RadioButton;

import app.controllers.LogoutController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.ActionBarInsets;

public abstract class EditProfileActivity extends ThemedActivity {

    CircleImageView avatarImage;

    Button saveButton;

    Button cancelButton;

    Button secondaryButton;

    ProgressView progressView;

    Button progressButton;

    RadioButton femaleRadioButton;

    RadioButton maleRadioButton;

    EditText lastNameEditText;

    EditText firstNameEditText;

    EditText birthYearEditText;

    /**
     * populateFields skips its work when userData is null. initViews, however, reads userData's
     * email directly, so userData must be set before initViews.
     */
    UserData userData;

    ScrollView scrollView;

    LinearLayout layout;

    TextView errorText;

    ApiService apiService;

    GravatarService gravatarService;

    LogoutController taskRunner;

    DialogHelper dialogHelper;

    private boolean isValidBirthYear(String year) {
        // Accepts whole numbers strictly between 1900 and the current calendar year. For example,
        // '1985' passes, while '1900', the current year, 'abc' (NumberFormatException) and ''
        // fail.
        if (year.isEmpty()) return false;
        try {
            int y = Integer.parseInt(year);
            return y > 1900 && y < Calendar.getInstance().get(Calendar.YEAR);
        } catch (Exception ignored) {
            return false;
        }
    }

    // The text is hidden when the callback reports true
    private void setErrorVisible(boolean isVisible) {
        errorText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void onMaleChecked(CompoundButton compoundButton, boolean isChecked) {
        // Only a check event clears the other button. An uncheck leaves it alone.
        if(isChecked) femaleRadioButton.setChecked(false);
    }

    private void onFemaleChecked(CompoundButton compoundButton, boolean isChecked ) {
        if(isChecked) maleRadioButton.setChecked(false);
    }

    private void onLeaveConfirmed() {
        // This calls taskRunner.logout and restarts at the splash screen in a cleared task,
        // without waiting for any result.
        taskRunner.logout();

        SplashScreenActivity_.builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    private void hideProgress() {
        showProgress(false);
    }

    private void handleLogoutResult(boolean succeed) {

        // On success the splash screen opens in a new, cleared task, so no screen behind this one
        // remains.
        if(succeed) {
            SplashScreenActivity_.builder(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
        }
        else {
            // Confirming forces the logout through onLeaveConfirmed. Cancelling only hides
            // progress, which shows the save button again.
            Runnable onConfirm = this::onLeaveConfirmed;
            Runnable onCancel = this::hideProgress;

            dialogHelper.buildDialog(
                    getString(R.string.title_dialog_danger),
                    getString(R.string.description_forced_logout),
                    getString(R.string.action_logout),
                    getString(R.string.action_cancel),
                    null,
                    onConfirm,
                    onCancel,
                    null,
                    true).show();
        }
    }

    private void saveProfile() {
        User userToUpdate = new User(Locale.getDefault().getLanguage());
        // parseInt throws on non-numeric text. saveProfile is therefore only safe to reach after
        // validateBirthYear has passed, which submit ensures.
        userToUpdate.setBirthYear(Integer.parseInt(birthYearEditText.getText().toString()));
        userToUpdate.setFirstName(firstNameEditText.getText().toString());
        userToUpdate.setLastName(lastNameEditText.getText().toString());

        // If neither radio is checked, setIsFemale is never called and the User keeps its own
        // default.
        if(maleRadioButton.isChecked()) {
            userToUpdate.setIsFemale(false);
        }
        else if(femaleRadioButton.isChecked()) {
            userToUpdate.setIsFemale(true);
        }
        
        apiService.userApi().patchUserData(userToUpdate).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                // Failure only shows a toast. The form stays open with its values, and no progress
                // view was shown on this path.
                Toast.makeText(EditProfileActivity.this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()) {
                    Toast.makeText(EditProfileActivity.this, getString(R.string.success_update), Toast.LENGTH_SHORT).show();
                    // Success restarts at the splash screen with CLEAR_TASK, which removes this
                    // screen from the back stack.
                    Intent intent = new Intent(EditProfileActivity.this, SplashScreenActivity_.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(EditProfileActivity.this, getString(R.string.error_generic_request), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * saveButton and progressButton swap places, so while loading only the progress pair is
     * visible.
     */
    private void showProgress(boolean isVisible) {
        if(isVisible) {
            saveButton.setVisibility(View.GONE);
            progressButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        }
        else {
            saveButton.setVisibility(View.VISIBLE);
            progressButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }
    }

    private boolean validateBirthYear() {
        boolean isValidBirthYear = isValidBirthYear(birthYearEditText.getText().toString());

        if(isValidBirthYear) {
            // The scroll to the top happens only when the year is valid, just before the save
            // starts.
            scrollView.smoothScrollTo(0, 0);
            return true;
        }
        else {
            // An invalid year sets the helper and returns false, so submit does not save.
            birthYearEditText.setHelper(getString(R.string.hint_birth_year_invalid));
            return false;
        }
    }

    /**
     * Static access to the private check, used by the anonymous birth-year watcher.
     */
    static boolean isBirthYearValid(EditProfileActivity activity, String year) {
        return activity.isValidBirthYear(year);
    }

    void startLoading() {
        showProgress(true);
        // Progress stays visible until handleLogoutResult leaves the screen, or the dialog's
        // cancel hides it.
        taskRunner.logoutWithCallback(this::handleLogoutResult);
    }

    void submit() {
        if(validateBirthYear()) {
            saveProfile();
        }
    }
    void initViews() {
        ActionBarInsets.Companion.apply(this, layout);
        // populateFields runs before the birth-year watcher is added, so the stored year is set
        // without triggering any helper text.
        populateFields();

        // gravatarService receives the stored email and avatarImage. Its boolean result controls
        // errorText through setErrorVisible.
        gravatarService.checkAccount(userData.getEmail(),
                avatarImage,
                this::setErrorVisible);

        getSupportActionBar().setTitle(getString(R.string.title_profile_edit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(getString(R.string.action_back));
        maleRadioButton.setOnCheckedChangeListener(this::onMaleChecked);
        femaleRadioButton.setOnCheckedChangeListener(this::onFemaleChecked);

        birthYearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                EditText field = birthYearEditText;

                // Empty text gets the fill-data hint instead of the invalid-year one, even though
                // isValidBirthYear would reject it as well.
                if (field.getText().toString().isEmpty()) {
                    field.setHelper(getString(R.string.hint_fill_data));
                }
                else if (!isBirthYearValid(EditProfileActivity.this, field.getText()
                        .toString())) {
                    field.setHelper(getString(R.string.hint_birth_year_invalid));
                }
                else {
                    field.setHelper(""); 
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void openChangePassword() {
        // The same userData object is handed to ChangePasswordActivity_ through its builder.
        ChangePasswordActivity_.builder(this)
                .withUserData(this.userData)
                .start();
    }

    public void populateFields() {
        if (this.userData != null) {
            this.firstNameEditText.setText(this.userData.getFirstName());
            this.lastNameEditText.setText(this.userData.getLastName());
            this.birthYearEditText.setText(String.valueOf(this.userData.getBirthYear()));

            // Exactly one radio is selected here: isFemale true selects female, and anything else
            // selects male.
            if (this.userData.isFemale()) {
                this.femaleRadioButton.setCheckedImmediately(true);
            }
            else {
                this.maleRadioButton.setCheckedImmediately(true);
            }
        }
    }
}
