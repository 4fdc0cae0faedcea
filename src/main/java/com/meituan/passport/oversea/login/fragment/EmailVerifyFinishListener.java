/*
 * Finish callback for a loading dialog tied to the email login verify fragment. When the dialog
 * finishes, it opens the set-password page from that fragment.
 */
package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;

public final class EmailVerifyFinishListener implements LoadingDialogUtil.OnFinishCallback {
    public final EmailLoginVerifyFragment fragment;

    public EmailVerifyFinishListener(EmailLoginVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        SchemeJumpUtil.openSetPasswordPage(fragment, fragment.getContext());
    }
}
