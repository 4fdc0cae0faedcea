/*
 * Holds the fast-location settings parsed from the JSON stored under "fast_location_config",
 * loaded when the singleton is first built and replaced through saveConfig. Every apply rewrites
 * all fields and uses the built-in default for any missing key, so the stored object defines the
 * whole state. Most getters return a single field. isAllowedToken combines fastLevel with the
 * comma-separated privacyToken list to decide whether a given token is allowed.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速定位的配置
 * 大体信息如下：
 * {
 *      "fast_level":0,
 *      "privacy_token":"",
 *      "is_send_out":false,
 *      "fast_dot_advance_time":10,
 *      "is_open_babel":true
 *      "location_max_accuracy":20000
 *	    "is_edit":false
 *	    "is_advance_get_cache":false,
 *	    "is_master_get_cache":false
 *	    "allow_gps_age_sec_thr":60,
 *      "allow_gears_age_sec_thr":120,
 *      "allow_nlp_acc_thr":100,
 *      "allow_gps_acc_thr":50,
 *      "allow_gears_acc_thr":300
 *      "is_open_fast_gears":true
 *      "forceReGeo":false,
 *      "needCell":false,
 *      "dbMatchCount":50,
 *      "minWifiNum":3,
 *      "minSimilarityNum":3,
 *      "minSimilarityRatio":0.5,
 *      "wifiFilterAge":1800,
 *      "fast_time_out":500,
 *      "cacheFilterAcc":-10000
 *      "fastGearsFilterAcc":300,
 *      "cacheFilterAge":-10000,
 *      "fastGearsFilterAge":86400000
 * }
 */
public class FastLocationConfig {
    /**
     * Prefix added to the log message written when stored JSON fails to parse.
     */
    private static final String TAG = "l ";
    private static volatile FastLocationConfig sInstance;
    private String rawConfig = "";

    /**
     * With the default level 0, isAllowedToken rejects every token.
     */
    private final int defaultLevel = 0;
    private int fastLevel = defaultLevel;

    private final String defaultToken = "";
    private String privacyToken = defaultToken;

    private final boolean defaultFlag = false;
    private boolean isSendOut = defaultFlag;

    private long fastDotAdvanceTime = 10;
    private long fastTimeOut = 500;

    /**
     * is_open_babel开关
     */
    private boolean isOpenBabel = true;

    /**
     * 最大的精度,超过此值表示定位失败
     */
    private int locationMaxAccuracy = 20000;


    private boolean isEdit = false;

    private boolean isAdvanceGetCache = false;
    private boolean isMasterGetCache = false;

    private int allowGpsAgeSecThr = 60;
    private int allowGearsAgeSecThr = 120;
    private int allowNlpAccThr = 100;
    private int allowGpsAccThr = 50;
    private int allowGearsAccThr = 300;

    private boolean isOpenFastGears = true;

    private boolean forceReGeo = false;

    private boolean needCell = false;

    private int dbMatchCount = 50;
    private int minWifiNum = 3;
    private int minSimilarityNum = 3;

    private float minSimilarityRatio = 0.5f;

    private long wifiFilterAge = 1800;


    private float cacheFilterAcc = -10000;
    private float fastGearsFilterAcc = 300;

    private long cacheFilterAge = -10000;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000; applyConfig uses the same expression as its fallback.
     */
    private long fastGearsFilterAge = 1000 * 60 * 60 *24;



    /**
     * Without a context or preferences, the fields keep their initializer values for the life of
     * the singleton.
     */
    private FastLocationConfig(Context context){
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
        if (null == prefs) {
            return;
        }
        loadFromPreferences(prefs);
    }

    /**
     * Double-checked singleton; only the context from the first call is used.
     */
    public static FastLocationConfig getInstance(Context context){
        if(sInstance == null){
            synchronized (FastLocationConfig.class){
                if(sInstance == null){
                    sInstance = new FastLocationConfig(context);
                }
            }
        }
        return sInstance;
    }


    private void loadFromPreferences(SharedPreferences prefs) {
        // Empty text means nothing was stored yet; malformed JSON is logged and the defaults
        // remain.
        rawConfig = prefs.getString("fast_location_config", "");
        if ("".equals(rawConfig)) {
            return;
        }

        JSONObject config;
        try {
            config = new JSONObject(rawConfig);
        } catch (JSONException e) {
            LocateLogger.log(TAG + "fast location new json exception", 3);
            return;
        }

        applyConfig(config);
    }

    /**
     * 应用对应的配置
     */
    private void applyConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        // Each key falls back to the value its field was initialized with, so a key dropped from a
        // new config resets that field instead of keeping the old value.
        fastLevel = config.optInt("fast_level", defaultLevel);
        privacyToken = config.optString("privacy_token", defaultToken);
        isSendOut = config.optBoolean("is_send_out", defaultFlag);
        fastDotAdvanceTime = config.optLong("fast_dot_advance_time", 10);
        isOpenBabel = config.optBoolean("is_open_babel",true);
        locationMaxAccuracy = config.optInt("location_max_accuracy",20000);
        isEdit = config.optBoolean("is_edit", defaultFlag);

        isAdvanceGetCache = config.optBoolean("is_advance_get_cache", defaultFlag);
        isMasterGetCache = config.optBoolean("is_master_get_cache",defaultFlag);

        allowGpsAgeSecThr = config.optInt("allow_gps_age_sec_thr", 60); // gps的可接受秒数
        allowGearsAgeSecThr = config.optInt("allow_gears_age_sec_thr", 120); // gears的可接受秒数
        allowNlpAccThr = config.optInt("allow_nlp_acc_thr", 100); // nlp的准确度
        allowGpsAccThr = config.optInt("allow_gps_acc_thr", 50); // gps的准确度
        allowGearsAccThr = config.optInt("allow_gears_acc_thr", 300); // gears的准确度

        isOpenFastGears = config.optBoolean("is_open_fast_gears",true);

        forceReGeo = config.optBoolean("forceReGeo",false);

        needCell = config.optBoolean("needCell",false);

        dbMatchCount = config.optInt("dbMatchCount",50);
        minWifiNum = config.optInt("minWifiNum",3);
        minSimilarityNum = config.optInt("minSimilarityNum",3);

        // optDouble returns a double, which is narrowed to float here and for the two filter
        // accuracies below.
        minSimilarityRatio= (float)config.optDouble("minSimilarityRatio",0.5);

        wifiFilterAge = config.optLong("wifiFilterAge",1800);

        fastTimeOut = config.optLong("fast_time_out",500);

        cacheFilterAcc = (float)config.optDouble("cacheFilterAcc",-10000);
        fastGearsFilterAcc = (float)config.optDouble("fastGearsFilterAcc",300);


        cacheFilterAge = config.optLong("cacheFilterAge", -10000);
        fastGearsFilterAge = config.optLong("fastGearsFilterAge",1000 * 60 * 60 *24);

    }

    /**
     * 保存配置的方法
     */
    public void saveConfig(JSONObject config, SharedPreferences.Editor editor) {
        if (config == null) {
            return;
        }
        // The editor is only filled here; the caller must commit it.
        rawConfig = config.toString();
        applyConfig(config);
        editor.putString("fast_location_config", rawConfig);
    }


    public boolean isSendOut() {
        return isSendOut;
    }

    /**
     * 判断传入的token是否被允许
     * @param token 隐私合规传入的token
     * @return true 允许, false 不允许
     */
    public boolean isAllowedToken(String token) {
        // Only levels 1 and 2 can allow a token; 0 and any other value deny every token.
        if (fastLevel != 1 && fastLevel != 2) {
            return false;
        }

        // Level 2 allows every token, including null or empty ones.
        if (fastLevel == 2) {
            return true;
        }

        //类型等于1
        if (TextUtils.isEmpty(privacyToken)) {
            return false;
        }

        // Level 1 matches whole comma-separated entries: privacyToken "t1,t2" allows "t2" but not
        // "t". A null token is concatenated as the text "null".
        String tokenString = new StringBuilder().append(",").append(privacyToken).append(",").toString();
        if (tokenString.contains("," + token + ",")) {
            return true;
        }
        return false;
    }

    /**
     * is_open_babel开关
     * @return
     */
    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    /**
     * 获取最大的精度,超过此值,则,定位失败
     * @return
     */
    public int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    /**
     * 是否提前获取缓存
     * @return isAdvanceGetCache
     */
    public boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    /**
     * is_master_get_cache开关
     * @return
     */
    public boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    /**
     * 是否开启快速gears
     * @return
     */
    public boolean isOpenFastGears() {
        return isOpenFastGears;
    }

    /**
     * 强制重新走逆地址
     * @return
     */
    public boolean isForceReGeo() {
        return forceReGeo;
    }

    /**
     * 是否需要cell数据,默认不需要
     */
    public boolean isNeedCell() {
        return needCell;
    }

    public int getDbMatchCount() {
        return dbMatchCount;
    }

    public int getMinWifiNum() {
        return minWifiNum;
    }

    public int getMinSimilarityNum() {
        return minSimilarityNum;
    }

    public float getMinSimilarityRatio() {
        return minSimilarityRatio;
    }

    public long getWifiFilterAge() {
        return wifiFilterAge;
    }

    public long getFastTimeOut() {
        return fastTimeOut;
    }

    public float getCacheFilterAcc() {return cacheFilterAcc;}

    public float getFastGearsFilterAcc() {return fastGearsFilterAcc;}

    public long getCacheFilterAge() {return cacheFilterAge;}

    public long getFastGearsFilterAge() {return fastGearsFilterAge;}
}
