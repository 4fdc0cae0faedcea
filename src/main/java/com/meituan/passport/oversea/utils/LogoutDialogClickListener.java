/*
 * Click handler on the test tool screen. For a logged-in user it hands a fixed LogoutInfo to
 * LogoutDialogHelper's default negative-logout handling on the activity's fragment manager;
 * otherwise it shows a snackbar saying the user is not logged in.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.meituan.passport.LogoutDialogHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class LogoutDialogClickListener implements View.OnClickListener {

    public final PassportTestToolActivity activity;
    public final UserCenter userCenter;

    public LogoutDialogClickListener(PassportTestToolActivity activity, UserCenter userCenter) {
        this.activity = activity;
        this.userCenter = userCenter;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded before the login check, so it is logged in both branches.
        AopHelper.onViewClick(v);
        if (userCenter.isLogin()) {
            // A new LogoutInfo is built on each click from the library package name, a "c-test"
            // DefaultData and a null third argument.
            LogoutDialogHelper.getInstance()
                    .handleNegativeLogoutDefault(activity.getSupportFragmentManager(),
                            new LogoutInfo("com.meituan.passport.oversea.library", new LogoutInfo.DefaultData("c-test"), null)
                    );

        } else {
            new SnackbarBuilder(activity, "用户未登录", -1).show();
        }

    }
}
