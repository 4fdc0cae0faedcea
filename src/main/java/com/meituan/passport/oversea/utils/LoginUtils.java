/*
 * Helpers for login flows. They classify response codes, start the login screen through
 * UserCenter, and broadcast user or password changes through the shared TokenChangeNotifier
 * singleton, logging each change with its event type first.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.SetPasswordEvent;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;

public final class LoginUtils {

    /**
     * True for each code from 401 through 405 inclusive; 400 and 406 give false.
     */
    public static boolean isAuthErrorCode(int code) {
        return (code == 401 || code == 402 || code == 403 || code == 404 || code == 405);
    }

    /**
     * True only for exactly these three codes; any other value gives false.
     */
    public static boolean isSpecialLoginCode(int code) {
        return (code == 101190 || code == 101157 || code == 101258);
    }

    /**
     * 拉起登录
     */
    public static void startLoginActivity() {
        // The context comes from PushLogger. When it is null, no login starts and only a log event
        // is written, so the caller gets no signal.
        Context ctx = PushLogger.getContext();
        if (ctx != null) {
            UserCenter.getInstance(ctx).startLogin();
        } else {
            MrnUtils.logPassportEvent("LoginUtils.startLoginActivity", "context = null", "");
        }
    }

    public static void notifyUserChanged(UserChangeEvent.Type type, @Nullable User user) {
        MrnUtils.logPassportEvent("LoginUtils.userChanged", "UserChangeEvent.Type = " + type, "");
        // The changed mark is set on the same singleton right before notifying, and observers
        // receive a UserChangeEvent built from the type and the possibly null user.
        TokenChangeNotifier.getInstance().setChanged();
        TokenChangeNotifier.getInstance().notifyObservers(new UserChangeEvent(type, user));
    }

    public static void notifySetPasswordChanged(UserChangeEvent.Type type, @Nullable User user) {
        MrnUtils.logPassportEvent("LoginUtils.setPasswordChanged", "UserChangeEvent.Type = " + type, "");
        TokenChangeNotifier.getInstance().setChanged();
        // Same flow as notifyUserChanged, but observers receive a SetPasswordEvent.
        TokenChangeNotifier.getInstance().notifyObservers(new SetPasswordEvent(type, user));
    }
}
