package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Set;

/**
 * Which businesses' locations may be reported: level 2 (the default) all of them, level 1 those
 * listed in bizkeys (comma separated), any other level none. Kept in the locate config prefs.
 */
public class LocateConfig {
    private static volatile LocateConfig instance;
    private int level = 2;
    private String bizKeys = "";

    private LocateConfig(Context context) {
        SharedPreferences prefs = context == null ? null : LocationPrefs.getPrefs(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString("locate_report_config", "{}"));
            level = json.optInt("level", level);
            bizKeys = json.optString("bizkeys", bizKeys);
        } catch (Exception e) {
            // 解析失败时保留默认配置
        }
    }

    public static LocateConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LocateConfig.class) {
                if (instance == null) {
                    instance = new LocateConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isReportable(Set<String> bizIds) {
        if (level == 2) {
            return true;
        }
        if (level != 1 || TextUtils.isEmpty(bizKeys) || bizIds == null) {
            return false;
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
