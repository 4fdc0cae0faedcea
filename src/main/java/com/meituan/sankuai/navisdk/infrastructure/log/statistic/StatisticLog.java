package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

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

/**
 * A key-value log entry. params keep insertion order; key "navisdk" with msg "hi" formats as
 * "Key:navisdk&msg:hi&".
 */
public final class StatisticLog {
    /*日志是否开启*/
    public final boolean enabled = true;
    public String lastKey;
    // 缓存的格式化结果
    public transient String cachedMessage = null;
    @NonNull
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public final String processThreadId;

    {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        processThreadId = pid + "-" + tid + " ";
    }

    /**
     * Writes only when the global mt_navi_log_monitor setting is on and both methodName and key
     * are non-empty. key is recorded as lastKey.
     */
    public final void reportMonitor(Class clazz, String methodName, String key) {
        if (!enabled) {
            return;
        }
        boolean naviLogMonitor = ((NaviAdapter) NaviApiHolder.getInstance())
                .getGlobalSettingsAdapter().getSettings().getConfig().mt_navi_log_monitor;
        if (!naviLogMonitor) {
            return;
        }
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(key)) {
            return;
        }
        lastKey = key;
        MiscUtils.fillTraceDefaults(this);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Key:").append(key).append("&");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry == null) continue;
            stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
        }
        AppProxy.codeLogE(clazz, methodName, stringBuilder.toString());

        if (biz.k11i.xgboost.util.a_2.a()) {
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
            biz.k11i.xgboost.util.a_2.f();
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
     * Returns the cached string when one exists and key equals lastKey; any put clears the cache
     * so changed params are rendered again. The result also goes to LogHolder when key is
     * "FloatingView".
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

    public final void log(String key) {
        if (!enabled) {
            return;
        }
        writeLogan(key);
        if (biz.k11i.xgboost.util.a_2.a()) {
            format(key);
            biz.k11i.xgboost.util.a_2.f();
        }
    }

    /**
     * Writes to Logan like log, then hands this entry to LogManager2 at level 2.
     */
    public final void logAndUpload(String key) {
        if (!enabled) {
            return;
        }
        writeLogan(key);

        lastKey = key;
        LogManager2.getInstance().logStatistic(this, 2);
        if (biz.k11i.xgboost.util.a_2.a()) {
            format(key);
            biz.k11i.xgboost.util.a_2.f();
        }
    }

    /**
     * Any put clears cachedMessage so the next format rebuilds the text. putInt takes the value
     * before the key, unlike putString.
     */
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
        // With no params the line is just the prefix and key, as in "MtNavi- 1234-5678  navisdk"
        // with two spaces. Otherwise the formatted params follow the key directly.
        String msg = params.isEmpty() ? "" : format(key);

        lastKey = key;
        LoganProxy.w("MtNavi- " + processThreadId + " " + key + msg, 3);
    }

    /**
     * Unlike log, nothing goes to Logan; the entry is passed to LogManager2 with the caller's
     * level.
     */
    public final void logWithLevel(int level, String key) {
        if (!enabled) {
            return;
        }
        if (biz.k11i.xgboost.util.a_2.a()) {
            format(key);
            biz.k11i.xgboost.util.a_2.f();
        }
        lastKey = key;
        LogManager2.getInstance().logStatistic(this, level);
    }
}
