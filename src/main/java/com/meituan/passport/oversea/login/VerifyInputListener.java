/*
 * Passes the completed code from the input view to the fragment's onCodeEntered hook, which does
 * nothing unless a subclass overrides it.
 */
package com.meituan.passport.oversea.login;

import com.meituan.passport.oversea.view.PassportVerificationInputView;

public final class VerifyInputListener implements PassportVerificationInputView.OnInputListener {
    public final BaseVerifyCodeFragment fragment;

    public VerifyInputListener(BaseVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputComplete(String input) {
        fragment.onCodeEntered(input);
    }
}
