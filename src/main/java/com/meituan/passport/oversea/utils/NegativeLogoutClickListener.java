/*
 * Click handler that, for a logged-in user, calls UserCenter.negativeLogout directly with a fixed
 * LogoutInfo and shows a snackbar when the logout succeeds. Otherwise it shows a snackbar saying
 * the user is not logged in.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.SuccessCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NegativeLogoutClickListener implements View.OnClickListener {

    public final PassportTestToolActivity activity;
    public final UserCenter userCenter;

    public NegativeLogoutClickListener(PassportTestToolActivity activity, UserCenter userCenter) {
        this.activity = activity;
        this.userCenter = userCenter;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClick(v);
        UserCenter uerCenter = userCenter;
        if (uerCenter.isLogin()) {
            // Unlike LogoutDialogClickListener, this skips LogoutDialogHelper and goes straight to
            // UserCenter; feedback appears only if onSuccess is invoked.
            uerCenter.negativeLogout(new LogoutInfo("com.meituan.passport.oversea.library", new LogoutInfo.DefaultData("c-test"), null), new SuccessCallback() {
                @Override
                public void onSuccess() {
                    // The callback keeps the activity reference, and the snackbar is built against
                    // it whenever success arrives.
                    new SnackbarBuilder(activity, "被动退登成功", -1).show();
                }
            });
        } else {
            new SnackbarBuilder(activity, "用户未登录", -1).show();
        }

    }
}
