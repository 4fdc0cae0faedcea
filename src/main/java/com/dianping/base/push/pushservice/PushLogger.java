/*
 * Collects static helpers used around push and IM code. They log through XmLog under the imcore
 * tag and write network warnings through CommonUtils2, but only while PushSdkInfo.sdkInstance is
 * set. They also log data-analysis lines to Logan, save and load RouteEntry objects as Gson JSON
 * in a CipStorage store, check connectivity and send download-failure reports to Babel. A
 * process-wide application context is kept in appContext; setContext sets it and getContext
 * returns it.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringBuildingSteps;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvlbservice.NvTypeMappings;
import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.nvnetwork.SystemUtils2;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.babel.Babel;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.data.RouteEntry;
import com.sankuai.sailor.baseadapter.commons.utils.UserLogger;
import com.sankuai.sailor.baseadapter.extension.courier.screenshot.ScreenShotHelper;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.notifier.EmptyObjectCallback;
import com.sankuai.xm.im.notifier.EmptyVoidCallback;
import com.sankuai.xm.log.XmLog;

import java.util.HashMap;

import rx.functions.Action1;

public final class PushLogger implements Action1 {
    /**
     * Volatile, so a context stored by setContext on one thread is seen by getContext on other
     * threads.
     */
    public static volatile Context appContext;

    public PushLogger() {
    }

    public static void logInfo(String message, Object... args) {
        XmLog.getLogger().info("imcore", message, args);
    }

    // Returns "perms;path" for an "rwxp" mapping line whose path lies outside /data/, otherwise null.
    public static String parseMapLine(String line) {
        // A limit of 3 keeps everything after the second space in parts[2]; for "7f00-7f01 rwxp 00
        // /system/lib/x.so" parts[2] is "00 /system/lib/x.so", which trims to "/system/lib/x.so"
        // and yields "rwxp;/system/lib/x.so".
        String[] parts = line.split(" ", 3);
        if (parts.length <= 2) {
            return null;
        } else if (!"rwxp".equals(parts[1])) {
            return null;
        } else {
            // 47 is the character code of '/', so the path is taken from the first slash onward.
            int slashIndex = parts[2].indexOf(47);
            if (slashIndex == -1) {
                return null;
            } else {
                parts[2] = parts[2].substring(slashIndex).trim();
                return parts[2].startsWith("/data/") ? null : StringBuildingSteps.appendThree(new StringBuilder(), parts[1], ";", parts[2]);
            }
        }
    }

    public static void setContext(Context context) {
        appContext = context;
        // The same context is also handed to ApplicationContextHolder.
        ApplicationContextHolder.setContext(context);
    }

    public void publishScreenshotEvent(String event) {
        ScreenShotHelper.getInstance().screenshotEvents.onNext(event);
    }

    @Override
    public void call(Object value) {
        Throwable throwable = (Throwable) value;
    }

    /**
     * This and the other network log helpers drop the message silently while
     * PushSdkInfo.sdkInstance is null; the tagged versions join tag and message with a comma.
     */
    public static void logNetwork(String message) {
        if (PushSdkInfo.sdkInstance != null) {
            CommonUtils2.logWarning(message);
        }

    }

    public static void logNetworkPair(String tag, String message) {
        if (PushSdkInfo.sdkInstance != null) {
            CommonUtils2.logWarning(tag + "," + message);
        }

    }

    public static void logDebug(String message, Object... args) {
        XmLog.getLogger().debug("imcore", message, args);
    }

    public static void logDebugMessage(String message) {
        XmLog.getLogger().debug("imcore", message);
    }

    public static void logNetworkMessage(String message) {
        if (PushSdkInfo.sdkInstance != null) {
            CommonUtils2.logWarning(message);
        }

    }

    public static void logNetworkTagged(String tag, String message) {
        if (PushSdkInfo.sdkInstance != null) {
            CommonUtils2.logWarning(tag + "," + message);
        }

    }

    public static void logError(String message, Throwable throwable, Object... args) {
        // The message is built from args by TraceUtils.format before being logged with the
        // throwable; logErrorMessage passes a null throwable and logException a null message.
        XmLog.getLogger().error("imcore", throwable, TraceUtils.format(message, args));
    }

    public static void logErrorMessage(String message, Object... args) {
        logError(message, null, args);
    }

    public static void logException(Throwable throwable) {
        logError(null, throwable);
    }

    public static EmptyObjectCallback createMessageNotifier() {
        return new EmptyObjectCallback();
    }

    public static Context getContext() {
        return appContext;
    }

    public static RouteEntry getPhoenixData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            // Reads the JSON string that savePhoenixData wrote under the same key in the
            // phoenix_store_key store; an empty key or a missing entry returns null.
            String json = CipStorage.getInstance(Phoenix.appContext, 2, "phoenix_store_key").getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                try {
                    // Malformed or mismatched JSON yields null instead of an exception.
                    return (RouteEntry) (new Gson()).fromJson(json, RouteEntry.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    public static EmptyVoidCallback createVoidNotifier() {
        return new EmptyVoidCallback();
    }

    public static void logErrorLine(String message) {
        XmLog.getLogger().warn("imcore", message);
    }

    public static void logNetworkTag(String tag, String message) {
        if (PushSdkInfo.sdkInstance != null) {
            CommonUtils2.logWarning(tag + "," + message);
        }

    }

    /**
     * Builds "DataAnalysisLogan, tag, message". Arguments that are not Number, String or Boolean
     * are replaced inside the caller's array, by their toString or by "<null>". For example, args
     * [null, 5] become ["<null>", 5]. If formatting throws, the raw format string with a 【format
     * error】 prefix is logged instead.
     */
    public static void logDataAnalysis(String tag, String format, Object... args) {
        StringBuilder builder = new StringBuilder();
        builder.append("DataAnalysisLogan, ");
        builder.append(tag);
        builder.append(", ");

        String message;
        try {
            for (int index = 0; index < args.length; ++index) {
                Object arg = args[index];
                if (!(arg instanceof Number) && !(arg instanceof String) && !(arg instanceof Boolean)) {
                    if (arg == null) {
                        args[index] = "<null>";
                    } else {
                        args[index] = arg.toString();
                    }
                }
            }

            message = String.format(format, args);
        } catch (Throwable e) {
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("【");
            errorBuilder.append("format error");
            errorBuilder.append("】");
            errorBuilder.append(format);
            message = errorBuilder.toString();
        }

        builder.append(message);
        Logan.w(builder.toString(), 3);
        SystemUtils2.initAnalytics();
    }

    public static void logWarn(String message, Object... args) {
        XmLog.getLogger().warn("imcore", message, args);
    }

    /**
     * Reports false on any failure, a missing ConnectivityManager or no active network, and true
     * only for an active, connected network.
     */
    public static boolean isNetworkConnected() {
        boolean connected = false;

        try {
            ConnectivityManager manager = (ConnectivityManager) MapiUtils.getAppContext().getSystemService("connectivity");
            NetworkInfo networkInfo = null;
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }

            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    connected = true;
                }
            }
        } catch (Throwable e) {
            return false;
        }

        return connected;
    }

    public static void reportUpdateFailure(int code, String rawUrl, String cause, String reportType) {
        // The raw URL and report type go into the map directly, while the code and cause are added
        // by NvTypeMappings.putTypeEntries under the result and cause keys.
        HashMap map = new HashMap();
        map.put("rawUrl", rawUrl);
        map.put("reportType", reportType);
        NvTypeMappings.putTypeEntries(code, map, "result", "cause", cause);
        Babel.log("update-downloadmanager", "update-downloadmanager", map);
    }

    public static void savePhoenixData(String key, RouteEntry entry) {
        if (!TextUtils.isEmpty(key)) {
            // An empty key is ignored; otherwise the entry is stored as Gson JSON, which
            // getPhoenixData reads back.
            CipStorage.getInstance(Phoenix.appContext, 2, "phoenix_store_key").setString(key, (new Gson()).toJson(entry));
        }
    }

    public static void flushUserLogger() {
        String tag = "UserLogger";
        UserLogger.logFormatted(tag);
    }

    public static void logPushWakeUp(String message) {
        if (PushSdkInfo.sdkInstance != null) {
            // Prefixes the message with PushWakeUpJob and writes it only while the SDK instance is
            // set.
            CommonUtils2.logWarning("PushWakeUpJob," + message);
        }

    }

    public static void logDataAnalysisPair(String tag, String first, String second) {
        // Same line shape as logDataAnalysis but with two fixed strings and no formatting step.
        Logan.w("DataAnalysisLogan, " + tag + ", " + first + ", " + second, 3);
        SystemUtils2.initAnalytics();
    }

    public PushLogger(int marker) {
    }
}
