package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Set;

/**
 * The location report switches (report, flush; both on by default) and the businesses whose
 * registration lets reports go out (bizkeys, comma separated; empty lets every business).
 * Kept in the locate config prefs.
 */
public class ReportStrategyConfig {
    private static volatile ReportStrategyConfig instance;
    private boolean reportSwitch = true;
    private boolean flushSwitch = true;
    private String bizKeys = "";

    private ReportStrategyConfig(Context context) {
        SharedPreferences prefs = context == null ? null : LocationPrefs.getPrefs(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString("report_strategy_config", "{}"));
            reportSwitch = json.optBoolean("report_switch", reportSwitch);
            flushSwitch = json.optBoolean("flush_switch", flushSwitch);
            bizKeys = json.optString("bizkeys", bizKeys);
        } catch (Exception e) {
            // 解析失败时保留默认配置
        }
    }

    public static ReportStrategyConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportStrategyConfig.class) {
                if (instance == null) {
                    instance = new ReportStrategyConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isReportSwitchOn() {
        return reportSwitch;
    }

    public boolean isFlushSwitchOn() {
        return flushSwitch;
    }

    public boolean shouldReport(Set<String> bizIds) {
        if (TextUtils.isEmpty(bizKeys)) {
            return true;
        }
        String keys = "," + bizKeys + ",";
        for (String bizId : bizIds) {
            if (keys.contains("," + bizId + ",")) {
                return true;
            }
        }
        return false;
    }
}
