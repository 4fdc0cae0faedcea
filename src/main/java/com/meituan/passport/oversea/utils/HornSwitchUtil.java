/*
 * Holds process-wide switches for the login screens and updates them from Horn configuration.
 * initThirdPartyHorn first applies any cached JSON for the third-party key, then registers a
 * callback that reapplies each later successful update. Both paths go through
 * parseThirdPartyConfig, which reads each switch with getSwitchBooleanResult and overwrites a
 * static field only when its key yields a boolean. initHornPassportConfig registers a second
 * config name with the client type as a condition, and its callback only logs. The static fields
 * are neither volatile nor guarded by a lock.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.plugin.PassportSdkManager;

import java.util.HashMap;

public final class HornSwitchUtil {

    /**
     * Defaults that hold until a config supplies the key: both login entries are shown, the
     * Facebook launch and data options are off, and the help button is visible.
     */
    public static boolean shouldShowGoogleLogin = true;
    public static boolean shouldShowFacebookLogin = true;
    public static boolean isLaunchInitFB = false;
    public static boolean isFBAutoLogAppEventsEnabled = false;
    public static boolean isFBAdvertiserIDCollectionEnabled = false;
    public static boolean hideHelpBtn = false;


    /**
     * Returns null rather than false when the object is null, the key is absent or the value can't
     * be read as a boolean, so callers can tell "unset" from an explicit false. For example,
     * {"hideHelpBtn":null} gives a JsonNull whose getAsBoolean throws, yielding null, while
     * {"hideHelpBtn":"yes"} parses to false. Only successful reads are logged.
     */
    public static Boolean getSwitchBooleanResult(JsonObject switchJsonObj, String key) {
        Boolean result = null;
        if (switchJsonObj != null) {
            if (switchJsonObj.get(key) != null) {
                try {
                    result = switchJsonObj.get(key).getAsBoolean();
                    MrnUtils.logPassportEvent("HornUtil.getSwitchBooleanResult", key, String.valueOf(result));
                    return result;
                } catch (Exception e) {
                    return result;
                }
            }
        }
        return result;
    }

    public static void initHornPassportConfig() {
        String name = "PassportOverseaConfig_Android";
        String hornString = Horn.accessCache(name);
        // The token prefix is logged and also sent as the clientType condition. It must be
        // non-null, because String.concat throws on a null argument.
        String clientType = PassportSdkManager.getInstance().getTokenPrefix();
        if (!TextUtils.isEmpty(hornString)) {
        }
        MrnUtils.logPassportEvent("HornUtil.initHornPassportConfig", " clientType = ".concat(clientType), " region = " + PassportSdkManager.getInstance().getRegionCode());
        HashMap<String, Object> hornCondition = new HashMap<>();
        hornCondition.put("clientType", clientType);
        Horn.register(name, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Failed or empty deliveries are ignored; on a valid one this callback only logs
                // and changes no switch.
                if (b && !TextUtils.isEmpty(s)) {
                    MrnUtils.logPassportEvent("HornUtil.initHornPassportConfig.onChanged", " hornCondition = " + clientType, " region = " + PassportSdkManager.getInstance().getRegionCode());
                }
            }
        }, hornCondition);
    }

    /**
     * 第三方登录的Horn开关，目前实现的是屏蔽FB与Google登录入口
     */
    public static void initThirdPartyHorn() {
        // Applying the cached string right away lets the switches reflect the last stored config
        // before the registered callback fires.
        String hornString = Horn.accessCache("overseasAccountThreeConfig_Android");
        if (!TextUtils.isEmpty(hornString)) {
            parseThirdPartyConfig(hornString);
        }
        MrnUtils.logPassportEvent("HornUtil.initThirdPartyHorn", "shouldShowFacebookHorn = " + shouldShowFacebookLogin, "shouldShowGoogleHorn = " + shouldShowGoogleLogin);
        Horn.register("overseasAccountThreeConfig_Android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // A failed or empty update leaves the current switches as they are instead of
                // resetting them to defaults.
                if (b && !TextUtils.isEmpty(s)) {
                    parseThirdPartyConfig(s);
                    MrnUtils.logPassportEvent("HornUtil.initThirdPartyHorn.onChanged", "shouldShowFacebookHorn = " + shouldShowFacebookLogin, "shouldShowGoogleHorn = " + shouldShowGoogleLogin);
                }
            }
        });
    }


    /**
     * 反序列化Horn中关于第三方登录的配置
     *
     * @param hornString Horn字符串配置
     */
    public static void parseThirdPartyConfig(String hornString) {
        // A blank or malformed string, or valid JSON that is not an object (getAsJsonObject then
        // throws), leaves this null. Every lookup below then returns null and no field changes.
        JsonObject overseasAccountThreeConfig = null;
        if (!TextUtils.isEmpty(hornString)) {
            try {
                overseasAccountThreeConfig = new JsonParser().parse(hornString).getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        // Each key is applied on its own: {"showGoogleLogin":false} hides Google login, while the
        // Facebook switch and the others keep their current values.
        Boolean showGoogleLogin = getSwitchBooleanResult(overseasAccountThreeConfig, "showGoogleLogin");
        if (showGoogleLogin != null) {
            shouldShowGoogleLogin = showGoogleLogin;
        }
        Boolean showFacebookLogin = getSwitchBooleanResult(overseasAccountThreeConfig, "showFacebookLogin");
        if (showFacebookLogin != null) {
            shouldShowFacebookLogin = showFacebookLogin;
        }
        Boolean launchInit = getSwitchBooleanResult(overseasAccountThreeConfig, "isLaunchInitFB");
        if (launchInit != null) {
            isLaunchInitFB = launchInit;
        }
        Boolean enabled = getSwitchBooleanResult(overseasAccountThreeConfig, "FBAutoLogAppEventsEnabled");
        if (enabled != null) {
            isFBAutoLogAppEventsEnabled = enabled;
        }
        Boolean facebookCollectionEnabled = getSwitchBooleanResult(overseasAccountThreeConfig, "FBAdvertiserIDCollectionEnabled");
        if (facebookCollectionEnabled != null) {
            isFBAdvertiserIDCollectionEnabled = facebookCollectionEnabled;
        }
        Boolean helpBtn = getSwitchBooleanResult(overseasAccountThreeConfig, "hideHelpBtn");
        if (helpBtn != null) {
            hideHelpBtn = helpBtn;
        }


    }

}
