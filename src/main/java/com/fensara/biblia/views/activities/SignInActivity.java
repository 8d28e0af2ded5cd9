/*
 * Runs an email and password sign-in screen. Two text watchers write into two observable
 * validators, and one shared listener rechecks both to enable or disable the submit button.
 * Submitting posts the credentials asynchronously through Retrofit. A successful response saves
 * the token, waits for a verse sync, then navigates according to the launch extras. The up arrow
 * and back key follow the same extras in the same order: plan, Bible, finish, favourites, then a
 * default. If more than one extra is set, the earliest in that order wins.
 */
package com.fensara.biblia.views.activities;

import callbacks.ReloadCallback;

import app.biblia.db.BibleDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.VerseNumberDaoBase;
import app.observable.ObservableValue;
import app.observable.ValueListener;
import app.ui.ActionBarInsets;
import app.ui.base.ThemedActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.SynchronizationServiceBase;
import com.fensara.biblia.utils.oauth.Token;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity
public abstract class SignInActivity extends ThemedActivity {
    @Extra
    boolean openPlan;

    @Extra
    boolean openBible;

    @Extra
    boolean openFavourites;

    @Extra
    boolean finishOnResult;

    @ViewById(R.id.activity_change_password_parent_layout)
    LinearLayout rootLayout;

    @ViewById(R.id.activity_login_et_password)
    EditText passwordField;

    @ViewById(R.id.activity_login_et_mail)
    EditText emailField;

    @ViewById(R.id.activity_login_bt_register)
    Button submitButton;

    @ViewById(R.id.activity_login_bt_submit)
    Button secondaryButton;

    @ViewById(R.id.activity_login_tv_first_name)
    TextView infoLabel;

    @Bean
    ApiService apiService;

    @Bean
    PrefsStore userService;

    @Bean
    ChapterDao navigator;

    @Bean
    BibleDao dataStore;

    @Bean
    SynchronizationServiceBase sessionHelper;

    @Bean
    VerseNumberDaoBase settingsStore;

    @Bean
    DialogHelper cacheStore;

    String clientId;
    String clientSecret;

    // Index 0: password is valid, index 1: email is valid
    List validators = new ArrayList();

    /**
     * Supplies no-op bodies for two of the three TextWatcher methods, so each validator watcher
     * only implements afterTextChanged.
     */
    abstract class EmptyTextWatcher implements TextWatcher {
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}
    }

    /**
     * Shared by both validators. Any change in either one triggers a full recheck of every
     * validator, not just the one that changed.
     */
    ValueListener validationListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue valueModel, Object key) {
            // The Boolean cast assumes every validator only ever holds Boolean values, which both
            // watchers keep.
            onValidationChanged(valueModel, (Boolean) key);
        }

        // The submit button is enabled only while every validator holds true
        public void onValidationChanged(ObservableValue valueModel, Boolean key) {
            // Starts enabled and dims on the first false. For example, with password true and
            // email false, the loop reaches index 1, sets alpha 0.3 and disables the button.
            submitButton.setAlpha(1f);
            submitButton.setClickable(true);
            submitButton.setEnabled(true);

            for (ObservableValue item : (List<ObservableValue>) validators) {
                if ((Boolean) item.getValue() == false) {
                    submitButton.setAlpha(0.3f);
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    break;
                }
            }
        }
    };

    @AfterViews
    void initViews() {
        ActionBarInsets.Companion.apply(this, rootLayout);

        // Builds exactly two validators. Both start false, so the first recheck after any edit
        // keeps submit disabled until both fields pass.
        for (int i = 0; i < 2; i++) {
            ObservableValue value = new ObservableValue();
            value.setValue(false);
            value.addListener(validationListener);
            // Validators are inserted by index before the watchers are attached. Otherwise the
            // get(0) and get(1) calls in the watchers would fail on an empty list.
            validators.add(i, value);
        }

        passwordField.addTextChangedListener(new PasswordLengthWatcher(this));
        emailField.addTextChangedListener(new EmailWatcher(this));

        passwordField.setTypeface(Typeface.DEFAULT);

        // The client id and secret are read from resources once and sent with every login request.
        clientId = getString(R.string.oauth_client_id);
        clientSecret = getString(R.string.oauth_client_secret);

        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        bar.setTitle(getString(R.string.activity_signin_title));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeActionContentDescription(getString(R.string.back));

        // The info label appears only when the screen was opened with any of the four navigation
        // extras.
        if (openPlan || openBible || finishOnResult || openFavourites)
        {
            infoLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the main screen as a fresh task with "Favourites" under the "open" extra. Result code
     * 1 is set before launching.
     */
    private void openFavouritesScreen() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("open", "Favourites");
        setResult(1, intent);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the chosen target screen is started
        // afterwards.
        super.onBackPressed();

        // Each branch returns, so the splash screen starts only when all four extras are false.
        // For example, openBible and finishOnResult both true opens the Bible screen.
        if (openPlan) {
            // Unlike openPlanScreen, this path passes no "open" extra and sets no result.
            Intent intent = new Intent(this, MainActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        } else if (openBible) {
            openBibleScreen();
            return;
        } else if (finishOnResult) {
            finish();
            return;
        }else if (openFavourites)
        {
            openFavouritesScreen();
            return;
        }

        SplashScreenActivity_
                .builder(this)
                .start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The action bar's up arrow is routed to onBackPressed, so both paths share the same
            // navigation order.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This id belongs to submitButton, so this is the action the validation listener enables and
     * disables.
     */
    @Click(R.id.activity_login_bt_register)
    void submitLogin() {
        login();
    }

    private void login() {
        // Uses the fields' current text at click time together with the client id and secret
        // loaded in initViews.
        LoginData data = new LoginData(emailField.getText().toString(), passwordField.getText().toString(), clientId, clientSecret);

        apiService.authApi().loginUser(data).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(SignInActivity.this, getString(R.string.err_data_load), Toast.LENGTH_SHORT).show();

                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The body is cast to Token and stored before the sync starts, so the token is
                    // saved even if the sync never completes.
                    Token token = (Token) response.body();
                    token.save(getApplicationContext());

                    // Navigation waits until the missing verses are synced; the user stays on this
                    // screen until onComplete is called.
                    sessionHelper.syncMissingVerses(new ReloadCallback() {
                        @Override
                        public void onComplete() {
                            // Uses the same priority order as onBackPressed.
                            if (openPlan)
                            {
                                openPlanScreen();
                            }
                            else if (openBible)
                            {
                                openBibleScreen();
                            }
                            else if (finishOnResult)
                            {
                                finishWithResult();
                            }
                            else  if (openFavourites)
                            {
                                // Unlike the back path, favourites here returns result 1 to the
                                // caller and closes, instead of opening a new main task.
                                setResult(1);
                                finish();
                            }
                            else
                            {
                                Intent intent = new Intent(SignInActivity.this, MainActivity_.class);
                                // The default path clears the whole task and starts the main
                                // screen with no "open" extra.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                setResult(1, intent);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // 4xx means the credentials were rejected
                    if (response.code() / 100 == 4) {
                        // For example, 401 gives 401 / 100 = 4 and shows the credentials message,
                        // while 500 gives 5 and falls through to the generic load error.
                        Toast.makeText(
                            SignInActivity.this,
                            getString(R.string.err_wrong_credentials),
                            Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        Toast.makeText(SignInActivity.this, getString(R.string.err_data_load), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens the main screen as a fresh task with "Bible" under the "open" extra, setting result
     * code 1 first.
     */
    public void openBibleScreen() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("open", "Bible");
        setResult(1, intent);
        startActivity(intent);
    }

    /**
     * Reports result code 1 without intent data and closes, returning control to the caller.
     */
    public void finishWithResult() {
        setResult(1);
        finish();
    }

    /**
     * Opens the main screen as a fresh task with "Plan" under the "open" extra, setting result
     * code 1 first.
     */
    public void openPlanScreen() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("open", "Plan");
        setResult(1, intent);
        startActivity(intent);
    }

    @Click(R.id.activity_login_bt_submit)
    void openRegister() {
        // Starts registration without flags, so this screen stays on the back stack beneath it.
        RegisterActivity_
                .builder(this)
                .start();
    }

    @Click(R.id.activity_login_bt_forgot)
    void openRemindPassword() {
        // Unlike registration, the password reminder is started with FLAG_ACTIVITY_NEW_TASK.
        RemindPasswordActivity_
                .builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

}
