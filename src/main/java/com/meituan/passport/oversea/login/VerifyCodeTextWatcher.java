/*
 * Text watcher that hides the input check message as soon as the code input contains any text, so
 * an earlier error disappears once the user types again.
 */
package com.meituan.passport.oversea.login;

import android.text.Editable;
import android.text.TextWatcher;

public final class VerifyCodeTextWatcher implements TextWatcher {
    public final BaseVerifyCodeFragment fragment;

    public VerifyCodeTextWatcher(BaseVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text does not bring the message back. Only a change that leaves the input
        // non-empty hides it.
        if (fragment.verificationInput.getText() != null && fragment.verificationInput.getText().toString().length() > 0) {
            fragment.showInputCheckMessage("");
        }
    }
}
