/*
 * Decides, from the code field of a parsed API response, whether the response is a login or
 * session error, and acts on it. Passport codes 401 to 405 show Passport's logout dialog and arm a
 * redirect to the main page after the next login. Code 5001 shows a timeout toast, and 5002 or
 * 50103 log out and toast. Outside the main process these codes are sent as ErrorInfo JSON to the
 * main process, where onSubProcessError feeds them back into handleException. The static
 * logoutSubscription holds the pending login redirect.
 */
package com.sankuai.sailor.baseadapter.extension.courier.interceptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.JsonObject;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.passport.LogoutDialogHelper;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.account.LogoutCallback;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitException;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.router.Router;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public final class ApiExceptionHandler extends RetrofitException {

    // 登录后跳转首页的订阅
    public static rx.subscriptions.CompositeSubscription logoutSubscription = null;

    /**
     * Returns true only when one of the branches below acted on the code, which tells
     * BusinessInterceptor to drop the response body. A missing code field returns false, and a
     * code that is not a number makes getAsInt throw to the caller.
     */
    public static boolean handleException(JsonObject apiResponse, String url) {
        boolean handled = false;

        if (!apiResponse.has("code")) {
            SailorUtils.logWarnWithTagCopy("ApiException", "handleException no code, return");
            return handled;
        }

        int errorCode = apiResponse.getAsJsonPrimitive("code").getAsInt();

        // 子进程透传主进程处理
        if (!ProcessUtil2.isMainProcess(PushLogger.getContext()) && (isPassportErrorCode(errorCode) || errorCode == 5001 || errorCode == 5002 || errorCode == 50103)) {
            SailorUtils.logWarnWithTagCopy("ApiException", "handleException in main process, return");
            try {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.url = url;
                errorInfo.code = errorCode;
                MultiProcessNotify.getInstance().send(GsonUtils.newGson().toJson(errorInfo), "subProcessLogout");
            } catch (Exception ignored) {}
            return handled;
        }

        if (isPassportErrorCode(errorCode)) {
            // 登录态错误：交由Passport处理登出
            SailorUtils.logWarnWithTagCopy("ApiException", "handleException in passport sdk code:" + errorCode);
            // A null url is passed to Passport as an empty string, while the monitoring map below
            // keeps the null.
            onSDKHandleError(errorCode, url == null ? "" : url);
            subscribeLogoutRedirect();
            handled = true;
            HashMap<String,String> params = new HashMap();
            params.put("code",String.valueOf(errorCode));
            params.put("url",url);
            CourierMonitor.getInstance().reportEvent("negativeLogout",params);
        } else if (errorCode == 5001) {
            // 网络超时
            handled = true;
            SailorUtils.logWarnWithTagCopy("ApiException", "handleException timeout code:" + errorCode);
            onPassportTimeout();
        } else if (errorCode == 5002 || errorCode == 50103) {
            // 强制登出
            SailorUtils.logWarnWithTagCopy("ApiException", "handleException logout code:" + errorCode);
            handled = true;
            // goLogOut acts only if the user is still logged in, so a repeated 5002 after logout
            // shows nothing more; monitoring below is still reported each time.
            goLogOut(errorCode,url);

            HashMap<String,String> params = new HashMap();
            params.put("code",String.valueOf(errorCode));
            params.put("url",url);
            CourierMonitor.getInstance().reportEvent("negativeLogout",params);
        }
        return handled;
    }

    /**
     * The main process's side of the hand-over above: a sub-process's error (its ErrorInfo) is handled as its own.
     */
    public static void onSubProcessError(Object errorInfoJson) {
        // The string must be JSON made from ErrorInfo as in handleException; only code and url
        // make the trip, and the rebuilt response holds just the code. Run in the main process,
        // handleException takes its normal branches, and its return value is ignored here.
        ErrorInfo errorInfo = GsonUtils.newGson().fromJson((String) errorInfoJson, ErrorInfo.class);
        JsonObject apiResponse = new JsonObject();
        apiResponse.addProperty("code", errorInfo.code);
        handleException(apiResponse, errorInfo.url);
    }

    /**
     * 判断是否是Passport返回的特殊错误码
     */
    public static boolean isPassportErrorCode(int errorCode) {
        // Codes 401 through 405 inclusive: for example, 403 gives true and 406 gives false.
        return errorCode == 401
                || errorCode == 402
                || errorCode == 403
                || errorCode == 404
                || errorCode == 405;
    }

    /**
     * 按 key 获取多语言文案
     */
    @Nullable
    public static String getWarningText(String txtKey) {
        String warnTxt = null;
        try {
            TextPackageManager client = I18nFacade.getProductClient("7", "zte7ghmmjk");
            warnTxt = client.translate(txtKey);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedTagged("ApiException", "getWarningTxt error: " + e);
        }
        SailorUtils.logWarnWithTagCopy("ApiException", "getWarningTxt： " + warnTxt);
        return warnTxt;
    }

    /**
     * 交由Passport在当前页面弹出登出提示
     */
    private static void onSDKHandleError(int errorCode, String url) {
        SailorUtils.logWarnWithTagCopy("ApiException", "onSDKHandleError: " + errorCode);
        String packageName = AppUtil.getPackageName(PushLogger.getContext().getApplicationContext());
        LogoutInfo.NativeUrlData nativeUrlData = new LogoutInfo.NativeUrlData(url, errorCode);
        FragmentManager fragmentManager = null;
        LogoutInfo logoutInfo = new LogoutInfo(packageName, nativeUrlData, null);
        LogoutDialogHelper dialogHelper = LogoutDialogHelper.getInstance();
        Activity topActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        // A top activity that is missing or is not a FragmentActivity leaves fragmentManager null,
        // yet showLogoutDialog is still called with it.
        if (!(topActivity instanceof FragmentActivity)) {
            SailorUtils.logWarnFormattedTagged("ApiException", "onSDKHandleError TopA Activity is not FragmentActivity, return: ");
        } else {
            fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
        }
        dialogHelper.showLogoutDialog(fragmentManager, errorCode, logoutInfo, true);
    }

    /**
     * 已登录时强制登出并提示
     */
    private static void goLogOut(int errorCode,String url) {
        SailorUtils.logWarnWithTagCopy("ApiException", "goLogOut errorCode: " + errorCode + ",Url: " + url);
        // When no user is logged in there is no logout call and no toast.
        if (LoginManager.getInstance().isLoggedIn()) {
            // The callbacks do nothing, so the toast below is shown whatever the logout result.
            LoginManager.getInstance().logoutWithNativeUrl(errorCode, url, new LogoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                }
            });

            Context context = PushLogger.getContext();
            String warnTxt = getWarningText("account_passport_error2");
            if (!TextUtils.isEmpty(warnTxt)) {
                ToastUtil2.show(context, warnTxt, 0);
                SailorUtils.logWarnWithTagCopy("ApiException", "goLogOut success return");
            }
        }
    }

    // 登录态超时提示
    private static void onPassportTimeout() {
        Context context = PushLogger.getContext();
        String warnTxt = getWarningText("account_passport_error1");
        if (!TextUtils.isEmpty(warnTxt)) {
            ToastUtil2.show(context, warnTxt, 0);
            SailorUtils.logWarnWithTagCopy("ApiException", "onPassportTimeout success return");
        }
    }

    /**
     * 订阅登录事件，登录后跳回首页
     */
    public static synchronized void subscribeLogoutRedirect() {
        // Returns early while the holder exists and it has subscriptions. Otherwise a new login
        // subscription is added to it.
        if (logoutSubscription != null && logoutSubscription.hasSubscriptions()) {
            SailorUtils.logWarnWithTagCopy("ApiException", "login has subscription");
            return;
        }
        // The method is synchronized on the class, so two concurrent callers cannot both find the
        // holder empty and add two redirects.
        Subscription loginSubscription =
                LoginManager.getInstance().observeLogin()
                        .subscribe(new Action1<User>() {

                            @Override
                            public void call(User user) {
                                // Each login restarts the main page with clearTask=1, then clears
                                // the shared holder.
                                Router.startUri(PushLogger.getContext(), AppUrls.scheme + "/main_page?clearTask=1");
                                // clear() unsubscribes and removes every subscription in the
                                // holder, so hasSubscriptions turns false and the next Passport
                                // error subscribes again.
                                logoutSubscription.clear();
                            }
                        });

        // The holder is created on first use and then reused, since clear() leaves it open for new
        // additions.
        if (logoutSubscription == null) {
            logoutSubscription = new rx.subscriptions.CompositeSubscription();
        }
        logoutSubscription.add(loginSubscription);
    }

    /**
     * Carries a sub-process error to the main process as Gson JSON; only these two fields are
     * sent.
     */
    public static final class ErrorInfo {
        public String url;
        public int code;
    }
}
