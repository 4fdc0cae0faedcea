/*
 * Reads test switches from the "testConfig" string in the "privacy_horn_config" preferences, once,
 * when the instance is first created. Nothing here writes them back, so the values stay fixed for
 * the life of the instance.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocateSharedPreferences;

import org.json.JSONObject;

/**
 * 测试性相关配置，从 privacy_horn_config 的 testConfig 中读取
 */
public class TestConfig {

    private static final String TAG = "TestConfig ";
    private static TestConfig instance = null;
    /**
     * Defaults to LOADER's code, 1, when there is no config or no such key.
     */
    private int cacheUpdateTime = CacheUpdateTime.LOADER.getCode();
    private boolean needDevBearing = true;

    private TestConfig() {
        SharedPreferences sharedPreferences = LocateSharedPreferences.getPrefs("privacy_horn_config");
        if (null == sharedPreferences) {
            return;
        }
        // A missing, empty or unparseable config leaves both defaults in place.
        String strConfig = sharedPreferences.getString("testConfig", "");
        if ("".equals(strConfig)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(strConfig);
            // The optInt and optBoolean fallbacks repeat the field defaults, so a config missing
            // either key keeps the same values.
            cacheUpdateTime = jsonObject.optInt("cacheUpdateTime", CacheUpdateTime.LOADER.getCode());
            needDevBearing = jsonObject.optBoolean("needDevBearing", true);
        } catch (Exception e) {
            return;
        }
    }

    public static TestConfig getInstance() {
        if (null == instance) {
            synchronized (TestConfig.class) {
                if (null == instance) {
                    instance = new TestConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the stored code equals the given constant's code. A stored code such
     * as 5 matches neither constant, and null returns false.
     */
    public boolean isCacheUpdateTime(CacheUpdateTime cacheUpdateTime) {
        if (cacheUpdateTime == null) {
            return false;
        }

        return this.cacheUpdateTime == cacheUpdateTime.getCode();
    }

    public enum CacheUpdateTime {
        SELECTOR(0),

        LOADER(1);

        private final int code;

        CacheUpdateTime(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public boolean isNeedDevBearing() {
        return needDevBearing;
    }
}
