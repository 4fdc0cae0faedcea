/*
 * Keeps one process-wide forced-refresh switch and a retry delay after a scan start, both read
 * from a JSON string in shared preferences. The first getInstance call loads that string.
 * saveConfig later merges a new object into the fields and queues it on the caller's editor.
 * Getters return what the last load or save left.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceRefreshConfig {
    private static final String TAG = "o ";
    private static volatile ForceRefreshConfig instance;
    private String configJson = "";
    //总开关
    private boolean openForceFresh = true;
    //发起startscan后的重试延时
    private long scanRetryDelayTime = 500;

    /**
     * Double-checked locking on the volatile field, so only the first caller's context is used and
     * later contexts are ignored.
     */
    public static ForceRefreshConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ForceRefreshConfig.class) {
                if (instance == null) {
                    instance = new ForceRefreshConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadConfig(SharedPreferences prefs) {
        // 从shared pref加载已保存配置
        configJson = prefs.getString("force_refresh_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject configObj;
        try {
            configObj = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("force_refresh_config new json exception", 3);
            return;
        }

        applyConfig(configObj);
    }

    private void applyConfig(JSONObject configObj) {
        if (configObj == null) {
            return;
        }
        // An absent key keeps the current value. A present key whose value can't be read as that
        // type gets the literal default instead, e.g. "is_open_force_fresh":"maybe" yields true.
        openForceFresh = configObj.has("is_open_force_fresh") ? configObj.optBoolean("is_open_force_fresh", true) : openForceFresh;
        scanRetryDelayTime = configObj.has("start_scan_retry_delay_time") ? configObj.optLong("start_scan_retry_delay_time", 500) : scanRetryDelayTime;
    }

    /**
     * Memory changes at once, but the string is only put on the editor, so the caller must commit
     * or apply it to persist.
     */
    public void saveConfig(JSONObject config, SharedPreferences.Editor editor) {
        if (config == null) {
            return;
        }
        configJson = config.toString();
        applyConfig(config);
        editor.putString("force_refresh_config", configJson);
    }

    public boolean isOpenForceFresh() {
        return openForceFresh;
    }

    private ForceRefreshConfig(Context context) {
        // A null context or application context leaves the defaults (true, 500) in place.
        SharedPreferences prefs = context != null && context.getApplicationContext() != null ? LocationPrefs.getPreferences(context.getApplicationContext()) : null;
        // 成功获得sp后再load
        if (prefs != null) {
            loadConfig(prefs);
        }
    }

    public long getScanRetryDelayTime() {
        return scanRetryDelayTime;
    }
}
