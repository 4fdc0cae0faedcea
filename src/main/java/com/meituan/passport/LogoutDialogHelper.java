/*
 * Builds the CheckDialog shown after a user has been logged out, offering a login button. The
 * instance showLogoutDialog first records caller information. Then, only if a user is logged in,
 * it asks UserCenter.negativeLogout to log out and hands it a LogoutDialogCallback. The static
 * overload that builds the dialog runs from that callback's onSuccess. handleNegativeLogoutDefault
 * is the shortcut that uses code 401 and forceFlag false.
 */
package com.meituan.passport;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.utils.LogoutUtils;
import com.meituan.passport.oversea.view.CheckDialog;
import com.meituan.passport.pojo.LogoutInfo;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * @description: LogoutDialogHelper
 * 负反馈退出对话框工具类
 * 仅处理若用户已经退出后的提示框
 */
public final class LogoutDialogHelper {
    public static LogoutDialogHelper instance;

    public static void showLogoutDialog(FragmentManager fragmentManager, @IntRange(from = 401L, to = 405L) final int code, boolean forceFlag) {
        // Only codes 401 to 405 build a dialog; any other code falls through the switch and
        // nothing is shown or tracked.
        switch (code) {
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
                int loginType = PassportSdkManager.getInstance().getLoginType();
                // Login type 1 or 3 gives true, which is passed as is to setLeftButtonHide; every
                // other type gives false.
                final boolean showLeftBtn = loginType == 1 ||
                        loginType == 3;
                final CheckDialog checkDialog = CheckDialog.newInstance(fragmentManager);
                checkDialog.setTitleText(I18nStringUtil.getString("passport_passive_logout_alert_title"));
                checkDialog.setContentText(I18nStringUtil.getString("passport_passive_logout_alert_msg"));
                checkDialog.setLeftButtonHide(showLeftBtn);
                checkDialog.disableCancelable();
                checkDialog.setLeftText(I18nStringUtil.getString("passport_cancel"));
                checkDialog.setRightText(I18nStringUtil.getString("passport_log_in"));
                // The right button opens the login screen and records a click event; the left
                // button only records its own event.
                checkDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AopHelper.onViewClicked(view);
                        LoginUtils.startLoginActivity();
                        AnalyticsReporter.getInstance().trackView(fragmentManager, "b_sailor_c_c26b3pc9_mc");
                    }
                });
                final FragmentManager fm = fragmentManager;
                checkDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AopHelper.onViewClicked(v);
                        AnalyticsReporter.getInstance().trackView(fm, "b_sailor_c_ifye40ci_mc");
                    }
                });
                checkDialog.showIfNotAdded();
                // The page view is tracked after the show call, once per call of this method with
                // a matching code.
                AnalyticsReporter.getInstance().trackFragmentView(fragmentManager);
                break;
        }
    }


    public static synchronized LogoutDialogHelper getInstance() {
        if (instance == null) {
            instance = new LogoutDialogHelper();
        }
        return instance;
    }

    public final void showLogoutDialog(@Nullable FragmentManager fragmentManager, @IntRange(from = 401L, to = 405L) int code, @NonNull LogoutInfo logoutInfo, boolean forceFlag) {
        // Caller info is stored before the logout starts; if getCallerInfo is still empty after
        // the first set, ensureCallerInfo and setCallerInfo run once more, with no further retry.
        String value = LogoutUtils.getInstance().ensureCallerInfo(LogoutDialogHelper.class.getName());
        LogoutUtils.getInstance().setCallerInfo(value);
        if (TextUtils.isEmpty(LogoutUtils.getInstance().getCallerInfo())) {
            value = LogoutUtils.getInstance().ensureCallerInfo(LogoutDialogHelper.class.getName());
            LogoutUtils.getInstance().setCallerInfo(value);
        }
        UserCenter userCenter = UserCenter.getInstance(PushLogger.getContext());
        // With no logged-in user the method returns without logging out and without any dialog.
        if (userCenter.isLogin()) {
            // The dialog appears only when the logout calls this callback's onSuccess; a null
            // fragmentManager is passed on unchanged.
            userCenter.negativeLogout(logoutInfo, new LogoutDialogCallback(this, fragmentManager, code, forceFlag));
        }
    }

    /**
     * default - not forceFlag
     */
    public final void handleNegativeLogoutDefault(FragmentManager fragmentManager, @NonNull LogoutInfo logoutInfo) {
        // Uses 401, the lowest code the dialog accepts.
        showLogoutDialog(fragmentManager, 401, logoutInfo, false);
    }
}
