/*
 * Checks the email field after every edit, setting the shared email validator and the field's
 * error helper. SignInActivity reads that validator to enable or disable the submit button.
 */
package com.fensara.biblia.views.activities;

import android.text.Editable;
import android.util.Patterns;

import com.fensara.biblia.R;

import app.observable.ObservableValue;

class EmailWatcher extends SignInActivity.EmptyTextWatcher {
    final SignInActivity signIn;

    EmailWatcher(SignInActivity signIn) {
        // EmptyTextWatcher is an inner class of SignInActivity, so the enclosing activity instance
        // must be bound explicitly here.
        signIn.super();
        this.signIn = signIn;
    }

    public void afterTextChanged(Editable s) {
        if (signIn.emailField.getText().toString().isEmpty() == false
            && Patterns.EMAIL_ADDRESS.matcher(signIn.emailField.getText().toString()).matches()) {
            signIn.emailField.setHelper("");

            ((ObservableValue) signIn.validators.get(1)).setValue(true);
        } else {
            signIn.emailField.setHelper(signIn.getString(R.string.err_wrong_email));

            ((ObservableValue) signIn.validators.get(1)).setValue(false);
        }
    }
}
