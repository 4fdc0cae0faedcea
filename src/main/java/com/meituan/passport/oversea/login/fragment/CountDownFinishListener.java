package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;

/**
 * Runs when the resend countdown ends.
 */
public final class CountDownFinishListener implements LoadingDialogUtil.OnFinishCallback {
    public final MobilePhoneVerifyFragment fragment;

    public CountDownFinishListener(MobilePhoneVerifyFragment mobilePhoneVerifyFragment) {
        this.fragment = mobilePhoneVerifyFragment;
    }

    @Override
    public final void onFinish() {
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        // Set before the jump call so the fragment already reads as finished during
        // onCountDownFinish.
        mobilePhoneVerifyFragment.countDownFinished = true;
        SchemeJumpUtil.onCountDownFinish(mobilePhoneVerifyFragment, mobilePhoneVerifyFragment.getContext());
    }
}
