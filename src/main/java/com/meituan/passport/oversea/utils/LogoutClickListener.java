/*
 * Test tool click handler for a user-initiated logout. When UserCenter reports a login, it calls
 * positiveLogout and shows a success snackbar; otherwise it only shows a not-logged-in snackbar.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.meituan.passport.UserCenter;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public final class LogoutClickListener implements View.OnClickListener {
    public final PassportTestToolActivity activity;
    public final UserCenter userCenter;

    public LogoutClickListener(PassportTestToolActivity activity, UserCenter userCenter) {
        this.activity = activity;
        this.userCenter = userCenter;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (this.userCenter.isLogin()) {
            // The success snackbar appears as soon as positiveLogout returns and does not wait on
            // any result from it.
            this.userCenter.positiveLogout();
            new SnackbarBuilder(this.activity, "主动退登成功", -1).show();
        } else {
            new SnackbarBuilder(this.activity, "用户未登录", -1).show();
        }
    }
}
