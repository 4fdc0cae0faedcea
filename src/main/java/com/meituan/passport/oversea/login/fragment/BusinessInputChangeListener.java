/*
 * Input-change listener tied to one checker id in the business pre-check fragment. Once
 * isRequesting is set (the confirm handler sets it), each edit rechecks that input for emptiness
 * and format.
 */
package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.checker.CheckMode;
import com.meituan.passport.oversea.view.PassportInput;

public final class BusinessInputChangeListener implements PassportInput.InputChangeListener {
    public final BusinessPreCheckFragment fragment;
    public final int position;

    public BusinessInputChangeListener(BusinessPreCheckFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onInputChanged() {
        if (fragment.isRequesting) {
            fragment.inputChecker.recheckById(position, CheckMode.EMPTY_AND_FORMAT);
        }
    }
}
