/*
 * Exposes login state and actions to Mach Pro JavaScript as @JSMethod calls, mostly delegating to
 * LoginManager. login holds the JS callback only weakly while LoginManager works. It answers
 * either with the user info serialized to a JSON string or with an error map built by
 * errorCallBack, and both go through jsCallback. showLoginPage and logout hand the callback to f3,
 * and eventOfLogin and eventOfLogout return fixed event names.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.meituan.android.cipstorage.utils.b;
import com.sankuai.sailor.baseadapter.commons.account.LoginCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.obdarel.sdk.pri_mini.f3;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class LoginModule extends MPModule {
    /**
     * Returned by eventOfLogin and eventOfLogout.
     */
    public static final String EVENT_LOGIN = "event_login";
    public static final String EVENT_LOGOUT = "event_logout";

    public LoginModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "isLogin")
    public boolean isLogin() {
        return LoginManager.isLoggedIn();
    }

    @JSMethod(methodName = "login")
    public void login(final MPJSCallBack callBack) {
        // Only a weak reference is captured. If the callback object has been garbage collected
        // before LoginManager answers, the result is dropped without any call.
        final WeakReference<MPJSCallBack> weakCallBack = new WeakReference<>(callBack);
        LoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                if (weakCallBack != null) {
                    MPJSCallBack callBack = weakCallBack.get();
                    if (callBack != null) {
                        LoginModule.this.errorCallBack(code, msg, callBack);
                    }
                }
            }

            @Override
            public void onSuccess(MTUserInfo mtUserInfo) {
                MachMap result = new MachMap();
                // The user info goes to JS as one JSON string under "userInfo", not as a nested
                // map.
                result.put("userInfo", com.sankuai.waimai.mach.utils.GsonUtils.newGson().toJson(mtUserInfo));
                if (weakCallBack != null) {
                    MPJSCallBack callBack = weakCallBack.get();
                    if (callBack != null) {
                        LoginModule.this.jsCallback(result, callBack);
                    }
                }
            }
        });
    }

    @JSMethod(methodName = "getUserInfo")
    public MachMap getUserInfo() {
        // Both values come directly from LoginManager's static getters.
        MachMap mem = new MachMap();
        mem.put("userId", LoginManager.getUserId());
        mem.put("userName", LoginManager.getUsername());
        return mem;
    }

    @JSMethod(methodName = "showLoginPage")
    public void showLoginPage(String loginScene, String requestCode, final MPJSCallBack callBack) {
        // Both arguments go to b.v0 before the callback is handed to f3.h.
        b.v0(loginScene, requestCode);
        f3.h(callBack);
    }

    @JSMethod(methodName = "logout")
    public void logout(final MPJSCallBack callBack) {
        f3.i(callBack);
    }

    @JSMethod(methodName = "eventOfLogin")
    public String eventOfLogin() {
        return EVENT_LOGIN;
    }

    @JSMethod(methodName = "eventOfLogout")
    public String eventOfLogout() {
        return EVENT_LOGOUT;
    }

    /**
     * Produces {"error": {"code", "message", "errorCodeTip": ""}, "data": null}. For example, code
     * 401 with "denied" gives error.code 401 and error.message "denied".
     */
    private void errorCallBack(int code, String msg, MPJSCallBack callBack) {
        MachMap info = new MachMap();
        info.put("code", code);
        info.put("message", msg);
        info.put("errorCodeTip", "");

        MachMap errorInfo = new MachMap();
        errorInfo.put("error", info);
        errorInfo.put("data", null);
        jsCallback(errorInfo, callBack);
    }

    private void jsCallback(MachMap result, MPJSCallBack callBack) {
        // A null callback makes this do nothing instead of throwing.
        if (callBack != null) {
            callBack.invoke(result);
        }
    }
}
