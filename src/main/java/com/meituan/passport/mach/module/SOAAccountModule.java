/*
 * Exposes account operations to the page's JavaScript through @JSMethod methods. These cover the
 * help URL, a region-switch check, login type switching and listing, reading the current user,
 * reporting login success or cancel, and saving or reading the last login. Most methods check that
 * the module's context exists and, when it is missing, return early with an empty map, null or
 * nothing. Results go back as return values or, for checkSwitchAuth, through an MPJSCallBack.
 * Login state changes go to UserCenter and stored login info to PassportStorage, with steps logged
 * through MrnUtils.logPassportEvent.
 */
package com.meituan.passport.mach.module;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.RegionManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.GsonProvider;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.PassportConfigUtils;
import com.meituan.passport.oversea.utils.HornSwitchUtil;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.view.HelpClickListener;
import com.meituan.passport.pojo.User;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import org.json.JSONObject;

public class SOAAccountModule extends MPModule {
    public SOAAccountModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * True when there is no MPContext or it holds no Android context; every caller treats that as
     * a reason to stop.
     */
    private boolean checkContextNull() {
        return (getMachContext() == null || getMachContext().getContext() == null);
    }

    @JSMethod(methodName = "getHelpUrl")
    public String getHelpUrl() {
        // Returns an empty string instead of a URL when login is skipped or the hideHelpBtn switch
        // is on.
        if (PassportSdkManager.getInstance().shouldSkipLogin()
                || HornSwitchUtil.hideHelpBtn) {
            return "";
        }
        return HelpClickListener.buildHelpUrl();
    }


    @JSMethod(methodName = "checkSwitchAuth")
    public void checkSwitchAuth(MachMap machMap, MPJSCallBack callback) {
        MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth", "start", "");

        // All three early failures reply with code -999 and differ only in their message; this
        // first one is not logged, unlike the other two.
        if (checkContextNull()) {
            MachMap errorMap = new MachMap();
            errorMap.put("code", -999);
            errorMap.put("message", "Context is null");

            MachMap result = new MachMap();
            result.put("error", errorMap);
            result.put("success", false);

            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }
        if (machMap == null) {
            MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth",
                    "params is null",
                    "failed");
            MachMap errorMap = new MachMap();
            errorMap.put("code", -999);
            errorMap.put("message", "Params is null");

            MachMap result = new MachMap();
            result.put("error", errorMap);
            result.put("success", false);

            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }

        // a missing value must count as empty, not as the text "null"
        Object switchRegionValue = machMap.get("switchRegion");
        // Any non-null value is turned into text, so a number 12 becomes "12" and passes the empty
        // check.
        String switchRegion = switchRegionValue == null ? "" : String.valueOf(switchRegionValue);
        if (TextUtils.isEmpty(switchRegion)) {
            MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth",
                    "switchRegion is empty",
                    "failed");
            MachMap errorMap = new MachMap();
            errorMap.put("code", -999);
            errorMap.put("message", "SwitchRegion parameter is required");

            MachMap result = new MachMap();
            result.put("error", errorMap);
            result.put("success", false);

            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }

        MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth",
                "switchRegion: " + switchRegion,
                "calling RegionManager");

        // The reply comes from CheckSwitchAuthCallback when RegionManager reports success or
        // failure; this method itself returns without replying.
        RegionManager.getInstance().switchRegion(switchRegion,
                new CheckSwitchAuthCallback(switchRegion, callback));
    }

    @JSMethod(methodName = "changeLoginType")
    public void changeLoginType(MachMap machMap) {
        // When switching is turned off, the call does nothing, before it even reads its
        // parameters.
        if (RollbackHornUtils.isLoginTypeSwitchingDisabled()) {
            return;
        }
        // type must be a String or absent; a value of any other type fails this cast.
        String loginType = (String) machMap.get("type");
        if (checkContextNull()) {
            return;
        }
        // Precondition: the context must be a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getMachContext().getContext();
        // Only mail is handled: mail login starts with the current region and city, and then this
        // page finishes. Any other type, including null, is ignored.
        if (TextUtils.equals("mail", loginType)) {
            UserCenter.getInstance(activity).
                    loginWithMail(PassportSdkManager.getInstance().getRegionCode(), PassportSdkManager.getInstance().getCityId());
            activity.finish();
        }
    }

    @JSMethod(methodName = "getLoginTypes")
    public MachArray getLoginTypes() {
        if (RollbackHornUtils.isLoginTypeSwitchingDisabled()) {
            // Returns null, not an empty array, when switching is off or the context is missing.
            return null;
        }
        if (checkContextNull()) {
            return null;
        }
        return PassportConfigUtils.getLoginTypeArray(getMachContext().getContext());
    }

    @JSMethod(methodName = "getUserInfo")
    public MachMap getUserInfo() {
        MachMap result = new MachMap();
        if (checkContextNull()) {
            return result;
        }
        try {
            User user = UserCenter.getInstance(getMachContext().getContext()).getUser();
            // With no signed-in user the result is an empty map, the same as with a missing
            // context.
            if (user == null) {
                return result;
            } else {
                // User is serialized with the shared Gson and reparsed as a JSONObject, so it can
                // be converted into a MachMap with the same fields.
                String json = GsonProvider.getInstance().getGson().toJson(user);
                return ConvertUtils.jsonToMachMap(new JSONObject(json));
            }
        } catch (Exception e) {
            MrnUtils.logPassportEvent("SOAAccount.getUserInfo", e.getMessage(), "Exception");
            throw new RuntimeException(e);
        }
    }

    @JSMethod(methodName = "loginSuccess")
    public void loginSuccess(MachMap machMap) {
        Object userInfo = machMap.get("userInfo");
        // loginType defaults to 0 when the key is absent, and needNotify defaults to false below.
        Number local_type = 0;
        Number loginTypeNumber = local_type;
        if (machMap.containsKey("loginType")) {
            loginTypeNumber = (Number) machMap.get("loginType");
        }
        boolean needNotify = false;
        if (machMap.containsKey("needNotify")) {
            // needNotify must be a Boolean when present, because it is unboxed here.
            needNotify = (boolean) machMap.get("needNotify");
        }

        String userJson = CommonUtils2.toStringSafe(userInfo);
        // userInfo is turned into a JSON string and parsed by Gson into a User.
        User currentUser = GsonProvider.getInstance().getGson().fromJson(userJson, User.class);
        int loginType;
        // Only 1, 2, 4 and 5 pass through, and anything else becomes 0. For example, 3 maps to 0,
        // and 4.0 maps to 4 because intValue drops the fraction.
        switch (loginTypeNumber.intValue()) {
            case 1:
                loginType = 1;
                break;
            case 2:
                loginType = 2;
                break;
            case 4:
                loginType = 4;
                break;
            case 5:
                loginType = 5;
                break;
            default:
                loginType = 0;
        }
        // The context check comes after parsing, so with no context userInfo is still parsed but
        // nothing changes.
        if (checkContextNull()) {
            return;
        }
        // needNotify chooses between UserCenter.loginSuccess and loginSuccessWithoutNotify, with
        // the same user and type passed to either.
        if (needNotify) {
            UserCenter.getInstance(getMachContext().getContext()).loginSuccess(currentUser, loginType);
        } else {
            UserCenter.getInstance(getMachContext().getContext()).loginSuccessWithoutNotify(currentUser, loginType);
        }
    }

    @JSMethod(methodName = "loginCancel")
    public void loginCancel() {
        if (checkContextNull()) {
            return;
        }
        UserCenter.getInstance(getMachContext().getContext()).loginCancel();
        // Logged only after UserCenter.loginCancel returns.
        MrnUtils.logPassportEvent("SOAAccount.loginCancel", "", "success");
    }

    @JSMethod(methodName = "saveLastLoginInfo")
    public void saveUserInfo(MachMap machMap) {
        Object userInfo = machMap.get("userInfo");
        // loginType is required and must be numeric; only its int value is stored, together with
        // userInfo as a JSON string.
        Number loginType = (Number) machMap.get("loginType");
        String userJson = CommonUtils2.toStringSafe(userInfo);
        PassportStorage.saveLastLoginInfo(loginType.intValue(), userJson);
        MrnUtils.logPassportEvent("SOAAccount.saveLastLoginInfo", "loginType: " + loginType, "success");
    }

    @JSMethod(methodName = "getLastLoginInfo")
    public MachMap getLastLoginInfo() {
        MachMap machMap = new MachMap();
        try {
            String userInfo = PassportStorage.getLastLoginInfo();
            // When nothing is stored the result is an empty map, with neither userInfo nor
            // loginType.
            if (TextUtils.isEmpty(userInfo)) {
                return machMap;
            }
            // The stored text must be a JSON object; anything else throws, and the error is logged
            // and rethrown below.
            machMap.put("userInfo", ConvertUtils.jsonToMachMap(new JSONObject(userInfo)));
            machMap.put("loginType", PassportStorage.getLastLoginType());
            return machMap;
        } catch (Exception e) {
            MrnUtils.logPassportEvent("SOAAccount.getLastLoginInfo", e.getMessage(), "Exception");
            throw new RuntimeException(e);
        }
    }

}
