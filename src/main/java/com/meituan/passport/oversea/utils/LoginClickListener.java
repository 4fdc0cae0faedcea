/*
 * Test tool click handler for the passport login flow. When UserCenter reports no logged-in user,
 * it fires an Intent carrying the passport login URI. Otherwise it shows a snackbar saying the
 * user is already logged in.
 */
package com.meituan.passport.oversea.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.passport.UserCenter;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public final class LoginClickListener implements View.OnClickListener {
    public final PassportTestToolActivity activity;
    public final UserCenter userCenter;

    public LoginClickListener(PassportTestToolActivity activity, UserCenter userCenter) {
        this.activity = activity;
        this.userCenter = userCenter;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (!this.userCenter.isLogin()) {
            // The intent has only data and no component, so Android resolves which activity
            // handles the URI. If none matches, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent();
            intent.setData(Uri.parse("passport://www.meituan.com/login").buildUpon().build());
            this.activity.startActivity(intent);
        } else {
            new SnackbarBuilder(this.activity, "用户已登录", -1).show();
        }
    }
}
