/*
 * Collects the device and app data attached to crash reports: build fields read once at
 * construction, a weakly held Context, free-form extra fields and registered CrashInfoProvider
 * objects. getExtraJson merges the config's default JSON with the extra fields. getCrashInfo
 * merges the provider maps for one crash type. Failing entries are skipped instead of aborting the
 * report, and the screen resolution is cached after the first success.
 */
package com.meituan.crashreporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.sankuai.sailor.infra.launcher.task.CrashTask.CrashReporterConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CrashEnvironment 内聚crash上报中环境相关的信息。
 */
public final class CrashEnvironment {

    public final CrashReporterConfig config;
    public final String osVersion;
    public final String sdkVersion;
    public final String manufacturer;
    public final String deviceModel;
    /**
     * Keys must be Strings; other keys hit a ClassCastException in getExtraJson and their entry is
     * skipped. ExtraProvider values are evaluated on each read.
     */
    public final HashMap extraInfo = new HashMap();
    /**
     * Held weakly so the environment doesn't keep the Context alive; once it is cleared, getters
     * fall back or return defaults.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Both addCrashInfoProvider and getCrashInfo lock this list itself.
     */
    public final ArrayList<CrashInfoProvider> crashInfoProviders = new ArrayList<>();
    /**
     * Filled by getScreenResolution on its first successful call.
     */
    public String screenResolution;

    public CrashEnvironment(Context context, CrashReporterConfig config) {
        contextRef = new WeakReference<>(context);
        this.config = config;
        osVersion = Build.VERSION.RELEASE;
        sdkVersion = "12.38.217-16K.1";
        manufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
    }

    public final Context getContext() {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                return context;
            }
        }
        // Once the weak reference is cleared, the shared ContextProvider context is returned
        // instead.
        return ContextProvider.getInstance().getContext();
    }

    public final String getAppName() {
        if (config != null) {
            // Any non-null config yields the fixed name; without a config the name is empty.
            config.getAppName2();
            return "Sailor Courier";
        }
        return "";
    }

    /**
     * 获取自定义上报字段。 如果字段内容包含了ExtraProvider对象，会把这些特殊的对象的扩展内容解析写入json。
     *
     * @return json
     */
    public final JSONObject getExtraJson() {
        JSONObject jsonObject;
        try {
            // The config's default JSON text seeds the result; text that doesn't parse leaves an
            // empty object.
            jsonObject = new JSONObject(config != null ? config.getDefaultValue() : "");
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        // Extra fields are put after the defaults, so they overwrite any default key of the same
        // name.
        for (Map.Entry entry : (Set<Map.Entry>) extraInfo.entrySet()) {
            try {
                Object o = entry.getValue();
                // A provider value is computed on every call, so it reflects state at report time.
                if (o instanceof ExtraProvider) {
                    Object extraValue = ((ExtraProvider<?>) o).onGetExtra();
                    jsonObject.put((String) entry.getKey(), extraValue);
                } else {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            } catch (Throwable e) {
                // 单个字段出错时跳过
            }
        }
        return jsonObject;
    }

    /**
     * 获取Crash上报的附加信息
     *
     * @param type crash类型
     * @param sub  是否持久化sub类型的异常
     * @return json
     */
    public final JSONObject getCrashInfo(String type, boolean sub) {
        JSONObject jsonObject = new JSONObject();
        synchronized (crashInfoProviders) {
            // Providers run in registration order, so a later provider's key overwrites an earlier
            // one's. A provider that throws or returns null is skipped, but keys it already put
            // stay.
            for (CrashInfoProvider extraInfoProvider : crashInfoProviders) {
                try {
                    Map<String, Object> fieldsMap = extraInfoProvider.getCrashInfo(type, sub);
                    for (Map.Entry<String, Object> entry : fieldsMap.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable e) {
                    // 单个provider出错时跳过
                }
            }
        }
        return jsonObject;
    }

    /**
     * 网络类型，通过context获取网络类型，获取不到时兜底unknown。
     *
     * @return 网络类型
     */
    public final String getNetworkType() {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                // Only the weak reference is tried here, unlike getContext; a cleared reference
                // gives "unknown".
                return NetWorkUtils.getNetWorkTypeForCrashAndSniffer(context);
            }
        }
        return "unknown";
    }

    /**
     * 获取屏幕分辨率
     */
    public final String getScreenResolution() {
        // Only a non-empty cached value short-circuits; when no Context is available, "" is
        // returned and nothing is cached, so the next call tries again.
        if (!TextUtils.isEmpty(screenResolution)) {
            return screenResolution;
        }

        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                StringBuilder sb = new StringBuilder();
                // The result has the form width*height in pixels, for example 1080*2340.
                sb.append(displayMetrics.widthPixels)
                        .append("*")
                        .append(displayMetrics.heightPixels);
                screenResolution = sb.toString();
                return screenResolution;
            }
        }
        return "";
    }

    public final void addCrashInfoProvider(CrashInfoProvider extraInfoProvider) {
        synchronized (crashInfoProviders) {
            crashInfoProviders.add(extraInfoProvider);
        }
    }

    /**
     * Lets an extraInfo value be computed lazily: getExtraJson stores the result of onGetExtra
     * under that entry's key.
     */
    public interface ExtraProvider<T> {
        T onGetExtra();
    }

}
