/*
 * Receives broadcasts sent when a web page changes account data and copies that data into the
 * passport user center. Each path first reads, through fetchUser, the user saved under
 * "Channel.Account.SetUserInfo" as Gson-parsed JSON. Profile-change actions only refresh the
 * stored user, and the set-password action notifies listeners through LoginUtils. Any other action
 * either refreshes the user or completes a login, depending on an isLogin flag in the intent's
 * "data" extra.
 */
package com.meituan.passport.oversea.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;

public class KNBMsgBroadcastReceiver extends BroadcastReceiver {

    @Keep
    public class H5Result {
        public boolean isLogin;
    }

    /**
     * Returns null when nothing is stored or the JSON can't be parsed, so every caller must handle
     * a missing user.
     */
    public static User fetchUser(Context context) {
        String sharedValue = StorageUtil.getSharedValue(context, "Channel.Account.SetUserInfo");
        // The stored user info carries session data, so only its presence is logged.
        MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.fetchUser", "the user information is empty: ",
                String.valueOf(TextUtils.isEmpty(sharedValue)));
        if (TextUtils.isEmpty(sharedValue)) {
            return null;
        }
        User user = null;
        try {
            user = new Gson().fromJson(sharedValue, User.class);
        } catch (Exception e) {
            MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.fetchUser", "user is null, exception: ", e.getMessage());
        }
        return user;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts without a context, intent or action are dropped silently.
        if (context != null && intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.onReceive", "action = ", action);
            switch (action) {
                case "KNB.Channel.Account.BindPhone":
                case "KNB.Channel.Account.ChangeNickname":
                case "KNB.Channel.Account.ChangeEmail":
                // Profile edits only replace the cached user; when no user can be read, nothing
                // changes.
                case "KNB.Channel.Account.ChangePassword": {
                    User fetchUser = fetchUser(context);
                    if (fetchUser != null) {
                        UserCenter.getInstance(context).updateUserInfo(fetchUser);
                        return;
                    }
                    return;
                }
                case "KNB.Channel.Account.SetPassword":
                    // Unlike the other cases, the user is passed on here even when fetchUser
                    // returns null.
                    LoginUtils.notifySetPasswordChanged(UserChangeEvent.Type.login, fetchUser(context));
                    return;
                default: {
                    // Any other action updates the stored user and logs in when the page reports a login.
                    User fetchUser2 = fetchUser(context);
                    if (fetchUser2 == null) {
                        MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.doKNBSetUserInfo", "the user is: ", null);
                        return;
                    }
                    MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.doKNBSetUserInfo", "the user is: ", String.valueOf(fetchUser2.id));
                    H5Result h5Result = null;
                    if (intent.getExtras() != null && intent.getExtras().get("data") != null) {
                        try {
                            h5Result = new Gson().fromJson(intent.getExtras().get("data").toString(), H5Result.class);
                        } catch (Exception e) {
                            MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.doKNBSetUserInfo", "h5Result is null , exception: ", e.getMessage());
                        }
                    }
                    // A missing "data" extra, a parse failure and isLogin false all end here as a
                    // plain user update; only an explicit true reaches loginSuccess.
                    if (h5Result == null || !h5Result.isLogin) {
                        MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.doKNBSetUserInfo", "is not login", "");
                        UserCenter.getInstance(context).updateUserInfo(fetchUser2);
                        return;
                    }
                    MrnUtils.logPassportEvent("KNBMsgBroadcastReceiver.doKNBSetUserInfo", "is login", "");
                    UserCenter.getInstance(context).loginSuccess(fetchUser2, 0);
                    return;
                }
            }
        }
    }
}
