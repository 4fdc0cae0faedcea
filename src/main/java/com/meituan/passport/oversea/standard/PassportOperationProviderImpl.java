/*
 * Supplies passport data and actions to the standard passport layer through
 * IPassportOperationProvider. The package name, token and tk context come from the shared context
 * or UserCenter. logout builds a LogoutInfo and hands it to negativeLogout. showLogoutDialog
 * filters the current resumed activity before posting a DialogShowTask through TaskScheduler.
 */
package com.meituan.passport.oversea.standard;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.TaskScheduler;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;

import java.util.HashMap;

public class PassportOperationProviderImpl implements IPassportOperationProvider {
    @Override
    public final String getPackageName() {
        return PushLogger.getContext().getPackageName();
    }

    @Override
    public final void showLogoutDialog(int errorCode) {
        // Only the activity that PassportSdkManager reports as resumed can get the dialog; null
        // means the request is dropped.
        Activity act = PassportSdkManager.getInstance()
                .getResumedActivity();
        // The FragmentActivity check here is what makes the cast in DialogShowTask hold for tasks
        // posted from this method.
        if (act == null || act.isFinishing() || !(act instanceof FragmentActivity)) {
            return;
        }
        // No logout dialog is shown over UserLoginActivity or PassportMPActivity; the request is
        // simply dropped there.
        if (act instanceof UserLoginActivity || act instanceof PassportMPActivity) {
            return;
        }
        TaskScheduler.post(new DialogShowTask(act, errorCode));
    }

    @Override
    public final String getProviderString() {
        return UserCenter.getInstance(PushLogger.getContext()).getTkContext();
    }

    @Override
    public final void logout(final int errorCode, final String webString) {
        // The extra map carries is_mtcp_logout set to "1" along with the logout.
        HashMap sailorExtraInfo = b.mapOf("is_mtcp_logout", "1");
        LogoutInfo logoutInfo = new LogoutInfo(
                "com.meituan.passport.standard:networkplugin",
                new LogoutInfo.NativeUrlData(webString, errorCode),
                sailorExtraInfo
        );
        // No callback is passed to negativeLogout, so nothing here observes its outcome.
        UserCenter.getInstance(PushLogger.getContext()).negativeLogout(logoutInfo, null);
    }

    @Override
    public final String getToken() {
        return UserCenter.getInstance(PushLogger.getContext()).getToken();
    }
}
