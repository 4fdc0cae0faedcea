package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;

public final class EmailVerifyFinishListener implements LoadingDialogUtil.OnFinishCallback {
    public final EmailLoginVerifyFragment.FinishHolder listener;

    public EmailVerifyFinishListener(EmailLoginVerifyFragment.FinishHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
        SchemeJumpUtil.openSetPasswordPage(listener.fragment, listener.fragment.getContext());
    }
}
