/*
 * Static helpers for the logging code: thread-tagged output to Logan, queries about the build, the
 * current MRN instance and the device, a few numeric and compression utilities, and a lookup over
 * API protocol providers. Most queries wrap their whole body in a try and answer "", null, false
 * or true instead of throwing, so callers must read those values as unknown. Switch state lives in
 * plain static fields that the setters and loadDaltaVoSwitch write and the getters read. isAsyncGc
 * caches its answer in asyncGcFlag the first time a switch value is present, so loadDaltaVoSwitch
 * should run before it.
 */
package com.dianping.codelog.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.fragment.app.FragmentActivity;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLookup;
import com.dianping.networklog.Logan;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.mrn.config.MrnConfig;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.msi.protocol.IApiProtocolProvider;
import com.meituan.msi.protocol.register.ProtocolRegister;
import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderMode;
import com.sankuai.meituan.mapsdk.mapcore.MapConfigManager;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class CodelogUtils {
    /**
     * Passes key to I18nConfigUtil.getCountryByCityId as a city id and returns that answer
     * unchanged.
     */
    public static String getI18nText(int key) {
        return I18nConfigUtil.getCountryByCityId(key);
    }

    public static List getI18nList(String path) {
        return I18nConfigUtil.getAreaAggregation(path);
    }

    /**
     * A null throwable gives "". The return inside finally means a failure while printing still
     * yields result, which stays "" unless the trace was fully captured.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) return "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        String result = "";
        try {
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            result = stringWriter.toString();
        } catch (Throwable unused) {
        } finally {
            printWriter.close();
            return result;
        }
    }

    public static void loadDaltaVoSwitch(Application application) {
        // Fetches the value stored for "waimai_takeout" and "mach_pro_switch". When it is empty,
        // machSwitches keeps its previous value.
        String stringFromStorage = com.facebook.react.common.network.a_2.getString(application, "waimai_takeout", "mach_pro_switch");
        if (!TextUtils.isEmpty(stringFromStorage)) {
            try {
                LogUtils2.logDaltavoSdkMessage("mach_pro_switch-> " + stringFromStorage);
                // A parse failure is only logged, so machSwitches keeps its previous map instead
                // of being cleared.
                machSwitches = GsonUtils.fromJsonToMap(stringFromStorage);
            } catch (Exception e) {
                LogUtils2.logDaltavoSdk(e.getMessage());
            }
        }
    }

    /**
     * Only a converted value of 1 means true. If the switches or the key are missing, the method
     * answers true without caching, so a later loadDaltaVoSwitch can still decide. Once a value is
     * cached, it no longer follows reloaded switches.
     */
    public static boolean isAsyncGc() {
        if (asyncGcFlag == -1) {
            Map map = machSwitches;
            if (map == null || !map.containsKey("async_gc")) {
                return true;
            }
            asyncGcFlag = ConvertUtils.toInt(machSwitches.get("async_gc"));
        }
        return asyncGcFlag == 1;
    }

    public static boolean isDebugKitEnabled(Context context) {
        try {
            // True for a debuggable app or when the b.isDebugSwitchOn check passes for
            // "mrn_debug_kit". Any exception from either check gives false.
            if (isDebuggable(context) || com.bumptech.glide.manager.b.isDebugSwitchOn(context, "mrn_debug_kit")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDebuggable(Context context) {
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE, so this is true only for builds marked
            // debuggable. A null context throws inside the try and yields false.
            if ((context.getApplicationContext().getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isReleaseBuild(Context context) {
        try {
            boolean isDebuggable = isDebuggable(context);
            // getClass() on a null MrnConfig instance throws NullPointerException, which the catch
            // turns into true. Otherwise the answer is the inverse of isDebuggable.
            MrnConfig.getInstance().getClass();
            return !isDebuggable;
        } catch (Exception unused) {
            return true;
        }
    }

    public static boolean isSailorMerchant() {
        // Each isSailor* check calls getClass() so that a null network provider config throws. It
        // then compares the fixed name "SailorCourier" with its own target, so among these five
        // only isSailorCourier answers true.
        ServiceProvider.getNetworkProviderConfig().getClass();
        return TextUtils.equals("SailorCourier", "SailorMerchant");
    }

    public static boolean isSailorPartner() {
        ServiceProvider.getNetworkProviderConfig().getClass();
        return TextUtils.equals("SailorCourier", "SailorPartner");
    }

    public static boolean isSailorApp() {
        ServiceProvider.getNetworkProviderConfig().getClass();
        return TextUtils.equals("SailorCourier", "Sailor");
    }

    public static boolean isSailorCourier() {
        ServiceProvider.getNetworkProviderConfig().getClass();
        return TextUtils.equals("SailorCourier", "SailorCourier");
    }

    public static boolean isSailorBD() {
        ServiceProvider.getNetworkProviderConfig().getClass();
        return TextUtils.equals("SailorCourier", "SailorBD");
    }

    public static void redirectToBindMobile(FragmentActivity fragmentActivity, ApiException apiException, String str) {
        String jsonString;
        // Does nothing unless the activity is a UserLoginActivity that is not finishing. The
        // ticket comes from the "bindMobileTicket" entry of apiException.data, or is "" when no
        // exception is given.
        if ((fragmentActivity instanceof UserLoginActivity) && !fragmentActivity.isFinishing()) {
            if (apiException == null) {
                jsonString = "";
            } else {
                jsonString = ProtocolTextUtils.getJsonString(apiException.data, "bindMobileTicket");
            }
            LoginParams loginParams = new LoginParams();
            loginParams.setTicket(jsonString);
            loginParams.setUser(null);
            loginParams.setLoginStatus(false);
            loginParams.setLoginType(4);
            loginParams.setPasswordStatus(false);
            loginParams.setEmail(str);
            loginParams.setPassword("");
            Bundle bundle = loginParams.toBundle();
            // Navigates to the BindMobilePhone page with the params bundle, using the nav
            // controller found from the fragment_container view.
            NavControllerLookup.findNavController(fragmentActivity.findViewById(ViewIds.fragment_container)).navigate(LoginPage.BindMobilePhone.getPageId(), bundle);
        }
    }

    public static void logWarn(String str, String str2) {
        // Builds the same thread-tagged text as formatLogMessage, prefixed with str and a space.
        // It passes 44 as Logan's second argument, where logWithTag passes 4.
        Logan.w(str + " " + ArithmeticStringAndBufferSteps.concat("[", "tid: " + Thread.currentThread().getId(), "] --> ", str2), 44);
    }

    public static String formatLogMessage(String str) {
        // The thread id is read at call time, so the text names the thread that formats the
        // message.
        return ArithmeticStringAndBufferSteps.concat("[", "tid: " + Thread.currentThread().getId(), "] --> ", str);
    }

    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Application is itself a ContextWrapper, so it is stopped here rather than unwrapped.
        if (context instanceof Application) {
            return null;
        }
        if (context instanceof ContextWrapper) {
            // Follows getBaseContext() down the wrapper chain until it reaches an Activity, an
            // Application or a context that is not a wrapper.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static String getBuildType() {
        Context reactContext = getReactContext();
        if (reactContext == null) return "";
        // Uses the same debuggable-flag test as isDebuggable, but on the current React context;
        // with no current instance the answer is "".
        if ((reactContext.getApplicationInfo().flags & 2) != 0) {
            return "debug";
        }
        return "release";
    }

    public static int getMrnConfigFlag() {
        // Answers 0 whenever an MrnConfig instance exists and -1 otherwise.
        if (MrnConfig.getInstance() != null) {
            MrnConfig.getInstance().getClass();
            return 0;
        }
        return -1;
    }

    public static String getAppVersionName() {
        Context reactContext = getReactContext();
        if (reactContext == null) return "";
        try {
            return getReactContext().getPackageManager().getPackageInfo(reactContext.getPackageName(), 16384).versionName;
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getVideoTemplateVersion() {
        Context reactContext = getReactContext();
        // Only tells whether a React context exists: "" without one, and the fixed "unknown" with
        // one.
        if (reactContext == null) return "";
        return "unknown";
    }

    public static boolean isNotDaltaVoPage(String str) {
        // Null or empty names answer false, and so do the listed page names; any other name
        // answers true. For example "mach_pro_waimai_pickme" gives false and "foo" gives true.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return ("mach_pro_waimai_restaurant_page".equals(str) || "mach_pro_waimai_restaurant_recommend_helper".equals(str) || "mach_pro_waimai_restaurant_food_list".equals(str) || "mach_pro_waimai_restaurant_reduce_detail".equals(str) || "mach_pro_waimai_pickme".equals(str) || "mach_pro_waimai_restaurant_rest_pop_view".equals(str) || "mach_pro_waimai_restaurant_poi_detail".equals(str) || "mach_pro_waimai_restaurant_food_list_page".equals(str) || "mach_pro_waimai_restaurant_combo_page".equals(str) || "mach_pro_waimai_comment-top-index".equals(str) || "mach_pro_waimai_withdraw_list".equals(str) || "mach_pro_waimai_comment-top-analyze".equals(str) || "mach_pro_waimai_comment-top-calculator".equals(str) || "mach_pro_waimai_comment-top-detail".equals(str) || "mach_pro_waimai_order_middle".equals(str) || "mach_pro_waimai_brand_list".equals(str) || "mach_pro_waimai_media_detail".equals(str) || "mach_pro_waimai_restaurant_page_new".equals(str) || "mach_pro_waimai_brand-rule".equals(str) || "mach_pro_waimai_brand_rule".equals(str) ||
                "mach_pro_waimai_restaurant_rank_page".equals(str)) ? false :
                true;
    }
    public static void setProdMode(boolean isProd) {
        prodMode = isProd;
    }

    public static void setMetricsEnabled(boolean enabled) {
        metricsEnabled = enabled;
    }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public static byte[] deflate(byte[] input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflateStream = new DeflaterOutputStream(outputStream);
        try {
            deflateStream.write(input);
            // finish() writes the remaining compressed data and the stream trailer into
            // outputStream, so the bytes must be read only after it. Any failure returns null.
            deflateStream.finish();
            return outputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                outputStream.close();
                deflateStream.close();
            } catch (IOException e) {

            }
        }
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * Limits value to [0, 1]: -0.2 gives 0 and 1.7 gives 1. NaN fails both comparisons and comes
     * back as NaN.
     */
    public static float clamp01(float value) {
        if (value < 0.0f) {
            value = 0.0f;
        }
        if (value >= 1.0f) {
            value = 1.0f;
        }
        return value;
    }

    public static void logTunnelMessage(String message) {
        logWithTag("TunnelKit", message);
    }

    /**
     * Same bounds and NaN behavior as clamp01.
     */
    public static float clampUnit(float value) {
        if (value < 0.0f) {
            value = 0.0f;
        }
        if (value >= 1.0f) {
            value = 1.0f;
        }
        return value;
    }

    public static void logWithTag(String tag, String message) {
        // When debugMode is on, the message also goes to debugLog; the Logan write below happens
        // either way.
        if (debugMode) {
            debugLog(message);
        }
        Logan.w(tag + " " + formatLogMessage(message), 4);
    }

    /**
     * Maps a point to one of nine cells split at 0.25 and 0.75 on each axis, checked band by band
     * from y up to 0.25. For example (0.5, 0.5) lands in the middle band and column and gives 0,
     * while (0.1, 0.9) gives 7. Any coordinate above 1 falls through to 8, and negative
     * coordinates land in the first band or column.
     */
    public static int getGridIndex(float x, float y) {
        if (x <= 0.25d && y <= 0.25f) {
            return 5;
        }
        if (x <= 0.75d && y <= 0.25f) {
            return 3;
        }
        if (x <= 1.0f && y <= 0.25f) {
            return 6;
        }
        if (x <= 0.25d && y <= 0.75f) {
            return 1;
        }
        if (x <= 0.75d && y <= 0.75f) {
            return 0;
        }
        if (x <= 1.0f && y <= 0.75f) {
            return 2;
        }
        if (x <= 0.25d && y <= 1.0f) {
            return 7;
        }
        return x <= 0.75d && y <= 1.0f ? 4 : 8;
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        StringBuffer buffer = new StringBuffer();
        boolean hasMessage = false;
        // Each part is appended only if it passes the hasText check. The tab separator goes in
        // only when both the message and the stack trace were appended.
        if (com.bumptech.glide.load.engine.f.hasText(message)) {
            buffer.append(message);
            hasMessage = true;
        }
        String stackTrace = stackTraceToString(throwable);
        if (com.bumptech.glide.load.engine.f.hasText(stackTrace)) {
            if (hasMessage) {
                buffer.append("\t");
            }
            buffer.append(stackTrace);
        }
        logWithTag(tag, buffer.toString());
    }

    public static double normalizeAngleD(double angle) {
        // Maps any angle into [0, 360): -90 gives -90 + 360 = 270, and 450 gives 90 + 360 = 450,
        // then 90. The second % brings back inputs that adding 360 pushed past 360.
        return ((angle % 360.0d) + 360.0d) % 360.0d;
    }

    public static void logException(String tag, Throwable throwable) {
        // An empty message leaves only the stack trace in the logged text.
        logThrowable(tag, "", throwable);
    }

    public static float normalizeAngle(float angle) {
        // Float form of normalizeAngleD with the same mapping.
        return ((angle % 360.0f) + 360.0f) % 360.0f;
    }

    public static void logTunnelException(Throwable throwable) {
        logException("TunnelKit", throwable);
    }

    public static float offsetPositive(float value) {
        // Uses the absolute value, so -5 and 5 both give 1005.
        float base = value <= 0.0f ? Math.abs(value) : value;
        return 1000.0f + base;
    }

    public static float clampValue(float value, float min, float max) {
        // The inner min caps value at max and the outer max lifts it to min. If min > max the
        // result is min: min 5, max 3, value 4 gives 5.
        return Math.max(min, Math.min(max, value));
    }

    public static byte[] inflate(byte[] input) {
        ByteArrayInputStream byteArrayStream = new ByteArrayInputStream(input);
        InflaterInputStream inflaterStream = new InflaterInputStream(byteArrayStream);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                // Reads one byte at a time until -1. Malformed or truncated input raises an
                // exception, and the method then returns null.
                int value = inflaterStream.read();
                if (value != -1) {
                    outputStream.write(value);
                } else {
                    return outputStream.toByteArray();
                }
            }
        } catch (Exception unused) {
            return null;
        } finally {
            try {
                byteArrayStream.close();
                inflaterStream.close();
                outputStream.close();
            } catch (IOException unused2) {
            }
        }
    }

    public static LayerOrderMode getSymbolStyle(int value) {
        // normalizeFlag turns both 0 and 1 into 1, so those give SymbolUnder and any other value
        // gives SymbolAbove.
        return normalizeFlag(value) == 1 ? LayerOrderMode.SymbolUnder : LayerOrderMode.SymbolAbove;
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static void debugLog(String message) {
        if (!debugMode) {
            return;
        }
        formatLogMessage(message);
    }

    public static void debugPrint(String message) {
        if (!debugMode) {
            return;
        }
        formatLogMessage(message);
    }

    public static ProtocolRegister findProviderRegistration(Class clazz) {
        // Loads the provider registered under each name in
        // IApiProtocolProvider.supportedProtocols. Returns the first register whose API interface
        // is clazz or a supertype of it; HashSet order decides the winner when several match. null
        // means none matched.
        for (String name : (HashSet<String>) IApiProtocolProvider.supportedProtocols) {
            ServiceLookup<IApiProtocolProvider> lookup = ServiceLoader.loadIterable(IApiProtocolProvider.class, name);
            IApiProtocolProvider provider = lookup == null ? null : lookup.load();
            if (provider != null) {
                ProtocolRegister register = provider.getProtocolRegister();
                if (register != null && register.getApiInterface().isAssignableFrom(clazz)) {
                    return register;
                }
            }
        }
        return null;
    }

    public static HashMap collectProtocolMaps() {
        HashMap combinedMap = new HashMap();
        java.util.Iterator<String> it = IApiProtocolProvider.supportedProtocols.iterator();
        while (true) {
            while (it.hasNext()) {
                ServiceLookup<IApiProtocolProvider> lookup = ServiceLoader.loadIterable(IApiProtocolProvider.class, it.next());
                IApiProtocolProvider provider = lookup == null ? null : lookup.load();
                if (provider != null) {
                    ProtocolRegister register = provider.getProtocolRegister();
                    if (register != null) {
                        Map serviceMap = register.getServiceMap();
                        if (serviceMap != null) {
                            // putAll lets a later provider's entry replace an earlier one with the
                            // same key, in HashSet iteration order.
                            combinedMap.putAll(serviceMap);
                        }
                    }
                }
            }
            return combinedMap;
        }
    }

    public static boolean isProd() {
        return prodMode;
    }

    public static String getEnvName() {
        return prodMode ? "prod" : "dev";
    }

    public static String getBundleVersion() {
        try {
            // Each MRN getter catches every exception, so a missing current instance gives ""
            // instead of a NullPointerException.
            return MRNInstanceManager.getInstance().getCurrentInstance().bundleName;
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getMrnEnvTag() {
        try {
            return MRNInstanceManager.getInstance().getCurrentInstance().environment.tag;
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getBundleSuffix() {
        try {
            String bundleVersion = getBundleVersion();
            // Takes the second "_"-separated part: "shop_2_x" gives "2". A blank version, or one
            // without "_", gives "undefine". "shop_" has no second part, so the index fails and
            // the catch gives "".
            return (TextUtils.isEmpty(bundleVersion) || !bundleVersion.contains("_")) ? "undefine" : bundleVersion.split("_")[1];
        } catch (Exception unused) {
            return "";
        }
    }

    public static boolean isMetricsEnabled() {
        return metricsEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static int normalizeFlag(int value) {
        // Maps both 0 and 1 to 1 and returns every other value unchanged, so 2 stays 2.
        return (value == 0 || value == 1) ? 1 : value;
    }

    public static String getAppKey() {
        try {
            return MRNInstanceManager.getInstance().getCurrentInstance().appKey;
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getGlEsVersion2() {
        try {
            // Reads the OpenGL ES version string from the device configuration through the map
            // SDK's context. Any failure, including a null context, gives "".
            return ((ActivityManager) MapConfigManager.getContext().getSystemService("activity")).getDeviceConfigurationInfo().getGlEsVersion();
        } catch (Exception unused) {
            return "";
        }
    }

    public static ReactContext getReactContext() {
        try {
            // null whenever any link of the instance chain is missing, so callers such as
            // getBuildType and getAppVersionName check it first.
            return MRNInstanceManager.getInstance().getCurrentInstance().getReactInstanceManager().getCurrentReactContext();
        } catch (Exception unused) {
            return null;
        }
    }

    public static String logTag = "";
    public static String appName = "";
    public static String channel = "";
    public static volatile boolean logEnabled = true;
    /**
     * Read by isDebugMode, logWithTag, debugLog and debugPrint, and set through setDebugMode.
     */
    public static boolean debugMode = false;

    public static boolean metricsEnabled = false;

    public static boolean traceEnabled = false;

    /**
     * Defaults to true, so getEnvName answers "prod" until setProdMode(false) is called.
     */
    public static boolean prodMode = true;

    /**
     * Stays null until loadDaltaVoSwitch parses a stored value.
     */
    public static Map machSwitches = null;

    /**
     * -1 means no switch value has been cached yet. isAsyncGc then stores the converted "async_gc"
     * value here.
     */
    public static int asyncGcFlag = -1;
}
