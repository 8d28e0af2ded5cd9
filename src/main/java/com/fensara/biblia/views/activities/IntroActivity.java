/*
 * Shows the intro layout and closes it with RESULT_OK when its start button is tapped.
 */
package com.fensara.biblia.views.activities;

import android.os.Bundle;

import app.ui.base.LocalizedActivity;

import com.fensara.biblia.R;

/**
 * The intro shown once, on the first start. MainActivityBase starts it for request 2137 and sets
 * up the drawer and the first download when it returns, whether it was finished or left with back.
 */
public class IntroActivity extends LocalizedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.intro_start_button).setOnClickListener(view -> {
            // Leaving with back skips this line, so the caller then receives the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
    }
}
