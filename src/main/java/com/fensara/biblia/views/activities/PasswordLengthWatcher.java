/*
 * Checks the password length after every edit, setting validator index 0 and the field's error
 * helper. SignInActivity uses that validator to gate the submit button.
 */
package com.fensara.biblia.views.activities;

import android.text.Editable;

import com.fensara.biblia.R;

import app.observable.ObservableValue;

class PasswordLengthWatcher extends SignInActivity.EmptyTextWatcher {
    final SignInActivity signIn;

    PasswordLengthWatcher(SignInActivity signIn) {
        // Binds the enclosing SignInActivity, which the inner EmptyTextWatcher superclass
        // requires.
        signIn.super();
        this.signIn = signIn;
    }

    public void afterTextChanged(Editable s) {
        // Six characters is the minimum: five shows the error and sets false, while six clears the
        // helper and sets true.
        if (s.length() < 6) {
            signIn.passwordField.setHelper(signIn.getString(R.string.err_password_short));

            ((ObservableValue) signIn.validators.get(0)).setValue(false);
        } else {
            signIn.passwordField.setHelper("");

            ((ObservableValue) signIn.validators.get(0)).setValue(true);
        }
    }
}
