package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;

/**
 * Runs when the bind success toast's time ends: opens the set-password page, whose result the fragment awaits.
 */
public final class CountDownFinishListener implements LoadingDialogUtil.OnFinishCallback {
    public final MobilePhoneVerifyFragment fragment;

    public CountDownFinishListener(MobilePhoneVerifyFragment mobilePhoneVerifyFragment) {
        this.fragment = mobilePhoneVerifyFragment;
    }

    @Override
    public final void onFinish() {
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        // Set before the page opens, so that the fragment takes the page's result (request 101).
        mobilePhoneVerifyFragment.waitingForLoginResult = true;
        SchemeJumpUtil.openSetPasswordPage(mobilePhoneVerifyFragment, mobilePhoneVerifyFragment.getContext());
    }
}
