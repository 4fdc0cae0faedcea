/*
 * Answers Skyeye's host queries with login, proxy, notification and push details. SkyeyeTask
 * captures the operator code and the notification status for API 25 and below once, at
 * construction. Everything else is read live on each call from UserCenter, system properties,
 * NotificationManagerCompat or the push SDK.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.meituan.passport.UserCenter;
import com.sankuai.meituan.skyeye.library.core.LauncherTaskHost;

public final class SkyeyeInfoProvider implements LauncherTaskHost {

    public final String mno;
    public final String notificationStatus;
    public final Application application;

    public SkyeyeInfoProvider(Application application, String mno, String notificationStatus) {
        this.mno = mno;
        this.notificationStatus = notificationStatus;
        this.application = application;
    }

    @Override
    public String getMno() {
        return mno;
    }

    /**
     * Starts from the not-logged-in text and replaces it only when the user is logged in with type
     * 1, 2, 4 or 0; any other type, such as 3, keeps the not-logged-in text.
     */
    @Override
    public String getLoginDescription() {
        String loginDescription = "当前用户未登录";
        if (UserCenter.getInstance(application).isLogin()) {
            switch (UserCenter.getInstance(application).getLoginType()) {
                case 1:
                    loginDescription = "Google 登录";
                    break;
                case 2:
                    loginDescription = "Facebook 登录";
                    break;
                case 4:
                    loginDescription = "邮箱登录";
                    break;
                case 0:
                    loginDescription = "未知登录";
                    break;
                default:
                    break;
            }
        }
        return loginDescription;
    }

    @Override
    public boolean isProxyConfigured() {
        boolean proxyConfigured = false;
        try {
            String host = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            if (host != null && port != null) {
                proxyConfigured = true;
            }
        } catch (Throwable throwable) {
            // ignore
        }
        return proxyConfigured;
    }

    @Override
    public String getNotificationStatus() {
        String notificationStatus = "未确定";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            notificationStatus = this.notificationStatus;
        } else {
            try {
                NotificationManagerCompat manager = NotificationManagerCompat.from(application);
                if (manager != null) {
                    notificationStatus = manager.areNotificationsEnabled() ? "开启推送权限" : "未开启推送权限";
                }
            } catch (Exception ignore) {
            }
        }
        return notificationStatus;
    }

    @Override
    public String getPushStatus() {
        return PushSdkInfo.getPushToken(application);
    }
}
