/*
 * Click handler on the PassportTestToolActivity screen. When a user is logged in and has a token,
 * it starts a background thread that refreshes that token and shows a snackbar saying the request
 * was sent. Otherwise it shows a snackbar saying the token is empty or the user is not logged in.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class ForceRefreshUserClickListener implements View.OnClickListener {
        public final PassportTestToolActivity activity;

        public ForceRefreshUserClickListener(PassportTestToolActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The click is reported to AopHelper before any branching, so it is recorded even when
            // no request is sent.
            AopHelper.onViewClick(v);
            UserCenter uerCenter = UserCenter.getInstance(activity);
            if (uerCenter.isLogin()) {
                System.out.println("PassportTestToolActivity" + " 强制更新用户信息");

                User user = uerCenter.getUser();
                // The user and its token must both be present, because UserTokenRefreshTask reads
                // user.token without checking it.
                if (user != null && user.token != null) {
                    Runnable runnable = new UserTokenRefreshTask(user);
                    // The refresh runs off the UI thread, so the snackbar only confirms that the
                    // task was started, not that the refresh succeeded.
                    JarvisExecutors.newNamedThread(runnable, "").start();
                    new SnackbarBuilder(activity, "强制更新用户信息请求已发送", -1).show();
                }else {
                    new SnackbarBuilder(activity, "用户token为空", -1).show();
                }
            } else {
                new SnackbarBuilder(activity, "用户未登录", -1).show();
            }

        }
    }
