/*
 * Collects ordered name-value params for one log entry and writes them as a single
 * "Key:k&name:value&" line to LoganProxy. It can also hand the entry to LogManager2 for upload or
 * send it to the code-log monitor. format builds the line and caches it together with lastKey.
 * putInt and putString clear that cache, so a repeated format with the same key and no new params
 * reuses the string. When MtNaviConst reports a debug environment, the same line is also printed
 * through DebugLogger.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import com.sankuai.andytools.DebugLogger;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.base.LogHolder;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatisticLog {
    /*日志是否开启*/
    public final boolean enabled = true;
    /**
     * Key of the last formatted or logged entry; together with cachedMessage it decides whether
     * format can reuse its cached string.
     */
    public String lastKey;
    // 缓存的格式化结果
    public transient String cachedMessage = null;
    @NonNull
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    /**
     * Set once in the instance initializer, so it names the process and thread that created this
     * object, not the one that logs later. The trailing space is part of the value: pid 100 and
     * tid 200 give "100-200 ".
     */
    public final String processThreadId;

    {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        processThreadId = pid + "-" + tid + " ";
    }

    public final void reportMonitor(Class clazz, String methodName, String key) {
        if (!enabled) {
            return;
        }
        // Assumes the NaviApiHolder instance is a NaviAdapter. Monitoring is skipped unless the
        // business config's mt_navi_log_monitor flag is on.
        boolean naviLogMonitor = ((NaviAdapter) NaviApiHolder.getInstance())
                .getGlobalSettingsAdapter().getSubType().getBusinessConfig().mt_navi_log_monitor;
        if (!naviLogMonitor) {
            return;
        }
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(key)) {
            return;
        }
        if (!TextUtils.equals(lastKey, key)) cachedMessage = null;
        lastKey = key;
        MiscUtils.fillTraceDefaults(this);
        StringBuilder stringBuilder = new StringBuilder();
        // Example: key "error" with params {error: "timeout"} yields "Key:error&error:timeout&"
        // for AppProxy.codeLogE.
        stringBuilder.append("Key:").append(key).append("&");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry == null) continue;
            stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
        }
        AppProxy.codeLogE(clazz, methodName, stringBuilder.toString());

        if (MtNaviConst.isNaviSDKDebugEnv()) {
            StringBuilder builder = new StringBuilder();
            builder.append("monitor:");
            builder.append("Key:").append(key).append("&");
            builder.append("methodName:").append(methodName).append("&");
            builder.append("clazz:").append(clazz.getName()).append("&");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key1 = entry.getKey();
                String str = String.valueOf(entry.getValue());
                builder.append(key1).append(":").append(str).append("&");
            }
            DebugLogger.logMessage(builder.toString());
        }
    }

    public final String getKey() {
        return lastKey;
    }

    @NonNull
    public final LinkedHashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Returns the cached line only when one exists and the key matches lastKey. Otherwise it
     * rebuilds the line and makes this key the new lastKey.
     */
    public final String format(String key) {
        if (cachedMessage != null && TextUtils.equals(key, lastKey)) {
            return cachedMessage;
        }
        StringBuilder sb = new StringBuilder(16);
        sb.append("Key:").append(key).append("&");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
        }
        // Entries with key FloatingView also go to LogHolder each time they are rebuilt, but not
        // when served from the cache.
        if ("FloatingView".equals(key)) {
            LogHolder.log(sb.toString());
        }
        lastKey = key;
        cachedMessage = sb.toString();
        return cachedMessage;
    }

    public final String getProcessThreadId() {
        return processThreadId;
    }

    public final void logInfo(String key) {
        if (!enabled) {
            return;
        }
        writeLogan(key);
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage(format(key));
        }
    }

    public final void logAndUpload(String key) {
        if (!enabled) {
            return;
        }
        writeLogan(key);

        lastKey = key;
        // Level 2 is the fixed level for this path; report(int, key) lets the caller choose
        // another.
        LogManager2.getInstance().logStatistic(this, 2);
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage(format(key));
        }
    }

    @NonNull
    public final void putInt(int value, String key) {
        params.put(key, value);
        cachedMessage = null;
    }

    @NonNull
    public final void putString(String key, String value) {
        params.put(key, value);
        cachedMessage = null;
    }

    public final void writeLogan(String key) {
        // With no params, the LoganProxy line is just the key. Example: pid 100, tid 200, key
        // "navisdk" and params {a: 1} give "MtNavi- 100-200  navisdkKey:navisdk&a:1&", with two
        // spaces because processThreadId already ends in one.
        String msg = params.isEmpty() ? "" : format(key);

        if (!TextUtils.equals(lastKey, key)) cachedMessage = null;
        lastKey = key;
        LoganProxy.w("MtNavi- " + processThreadId + " " + key + msg, 3);
    }

    public final void logWithLevel(int level, String key) {
        if (!enabled) {
            return;
        }
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage(format(key));
        }
        if (!TextUtils.equals(lastKey, key)) cachedMessage = null;
        lastKey = key;
        // Unlike logAndUpload, this does not write to LoganProxy; report(int, key) does that
        // first.
        LogManager2.getInstance().logStatistic(this, level);
    }

    /**
     * Writes the message to Logan, followed by the params when there are any.
     */
    public final void log(String message) {
        if (!enabled) {
            return;
        }
        writeLogan(message);
    }

    public final void error(String message) {
        // Adds a level=error param, which stays in params for any later log from this instance.
        putString("level", "error");
        log(message);
    }

    /**
     * Writes to Logan and uploads at level 2, as logAndUpload does.
     */
    public final void report(String key) {
        logAndUpload(key);
    }

    /**
     * Writes to Logan and hands the entry to LogManager2 at the given level.
     */
    public final void report(int level, String key) {
        if (!enabled) {
            return;
        }
        writeLogan(key);
        logWithLevel(level, key);
    }

    public final void logEvent(int level, String key) {
        report(level, key);
    }

    public final void logWithType(int level, String key) {
        report(level, key);
    }

    /**
     * Logs where it failed and why, without uploading.
     */
    public final void logError(Class clazz, String methodName, String message) {
        putString("error", message);
        log(clazz.getSimpleName() + "#" + methodName);
    }

    /**
     * Logs where it failed and why, sends it to the code-log monitor and uploads it.
     */
    public final void reportError(Class clazz, String methodName, String message) {
        putString("error", message);
        // The monitor line uses the fixed key "error", while the LoganProxy line and the upload
        // use "SimpleName#method", such as "Foo#bar".
        reportMonitor(clazz, methodName, "error");
        logAndUpload(clazz.getSimpleName() + "#" + methodName);
    }
}
