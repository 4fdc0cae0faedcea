package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.passport.api.SuccessCallback;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.PassportUIConfig;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.utils.LogoutReporter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;

/**
 * The signed-in user: read from PassportStorage, changed by login, update and logout, each change sent
 * to the observers of TokenChangeNotifier.
 */
public class UserCenter {

    private static volatile UserCenter instance;
    private final Context context;

    private UserCenter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter(context);
                }
            }
        }
        return instance;
    }

    public User getUser() {
        return PassportStorage.getUser();
    }

    public boolean isLogin() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public String getToken() {
        User user = getUser();
        return user == null ? null : user.token;
    }

    public String getTkContext() {
        User user = getUser();
        return user == null ? null : user.tkContext;
    }

    /** The region the signed-in account was registered in; null when no one is signed in. */
    public String getRegisterRegion() {
        User user = getUser();
        return user == null ? null : user.registerRegion;
    }

    public int getLoginType() {
        return PassportStorage.getLoginType();
    }

    /** Opens the login pages. */
    public void startLogin() {
        Intent intent = new Intent(context, PassportMPActivity.class);
        // The container reads its Mach bundle from the data URI (the passport route's form).
        intent.setData(Uri.parse("passport://app.example/daltavo?mach_bundle_name=mach_pro_sailor_passport_login"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the login pages switched to phone login; the pages take the region and city from
     * PassportSdkManager, where callers read them.
     */
    public void loginWithPhone(String regionCode, String cityId) {
        PassportUIConfig.switchLoginMode();
        startLogin();
    }

    /**
     * Opens the native sign-in pages (email login); they take the region and city from
     * PassportSdkManager, where callers read them.
     */
    public void loginWithMail(String regionCode, String cityId) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void loginSuccess(User user, int loginType) {
        loginSuccessWithoutNotify(user, loginType);
        LoginUtils.notifyUserChanged(UserChangeEvent.Type.login, user);
    }

    public void loginSuccessWithoutNotify(User user, int loginType) {
        PassportStorage.saveLoginState(user, loginType);
    }

    public void loginCancel() {
        LoginUtils.notifyUserChanged(UserChangeEvent.Type.cancel, null);
    }

    public void updateUserInfo(User user) {
        if (user == null) {
            return;
        }
        PassportStorage.updateUser(user);
        LoginUtils.notifyUserChanged(UserChangeEvent.Type.update, user);
    }

    /** The user signs out; the passport server hears of it (type 10000: the user's own sign-out). */
    public void positiveLogout() {
        User user = getUser();
        logout();
        LogoutReporter.reportLogout(user == null ? null : user.token, 10000, null);
    }

    /** The app signs the user out (for example when the server rejects the token). */
    public void negativeLogout(LogoutInfo logoutInfo, SuccessCallback callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void logout() {
        User user = getUser();
        PassportStorage.clearUserData();
        LoginUtils.notifyUserChanged(UserChangeEvent.Type.logout, user);
    }
}
