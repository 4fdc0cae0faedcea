/*
 * Holds the Wi-Fi and cell fingerprint age settings parsed from the JSON under
 * "fingerprint_age_config", loaded once when the singleton is built and updated by saveConfig.
 * Most keys are applied only when present and otherwise keep their earlier values.
 * is_open_cell_age_report and is_open_wifi_new_age are always rewritten and fall back to false
 * when absent. getWifiCacheEffectiveTimeMillis converts the stored minute count to milliseconds.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一配置wifi和cell相关的信息
 *
 *  "is_open_babel":true,
 *  "wifi_cache_effective_time":2,
 *  "wifi_age_filter_time":121,
 *  "is_force_get_wifi":true,
 *  "wifi_longest_wait_time":750,
 *  "is_open_cell_new_age":true,
 *  "is_open_cell_age_report":false,
 *  "is_open_wifi_new_age":true
 */
public class FingerprintAgeConfig {
    /**
     * 单例模式
     */
    private static volatile FingerprintAgeConfig sInstance;
    /**
     * 整个json文件信息
     */
    private String rawConfig;
    /**
     * is_open_babel开关
     */
    private boolean isOpenBabel = false;

    /**
     * wifi的缓存生效时间(默认2分钟)
     */
    private int wifiCacheEffectiveTime = 2;
    /**
     * wifi年龄过滤时间(单位:秒)
     */
    private int wifiAgeFilterTime = 121;
    /**
     * 是否强制获取wifi(默认为true)
     */
    private boolean isForceGetWifi = true;
    /**
     * wifi最长等待时间(默认750毫秒)
     */
    private long wifiLongestWaitTime = 750;

    /**
     * All three start off; the last two are reset to false by any config that omits them.
     */
    private boolean isOpenCellNewAge = false;
    private boolean isOpenCellAgeReport = false;
    private boolean isOpenWifiNewAge = false;

    /**
     * 创建对应的实例
     * @return 实例
     */
    public static FingerprintAgeConfig getInstance(){
        // Double-checked singleton that takes its context from AppContextHolder. If that context
        // is null at this moment, the defaults stay for the instance's whole life.
        if(sInstance == null){
            synchronized (FingerprintAgeConfig.class){
                if(sInstance == null){
                    sInstance = new FingerprintAgeConfig(AppContextHolder.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 从存储中获取所有的配置信息
     * @param prefs 配置文件参数
     */
    private void loadFromPreferences(SharedPreferences prefs) {
        // rawConfig has no initializer and stays null until this read; empty or malformed text
        // leaves every setting at its default.
        this.rawConfig = prefs.getString("fingerprint_age_config", "");
        if ("".equals(this.rawConfig)) {
            return;
        }

        JSONObject config;
        try {
            config = new JSONObject(this.rawConfig);
        } catch (JSONException e) {
            LocateLogger.log("fingerprint age config json exception",3);
            return;
        }

        applyConfig(config);
    }

    /**
     * 应用对应的配置
     * @param config 配置数据
     */
    private  void applyConfig(JSONObject config){
        if(null == config){
            return;
        }
        //是否启动巴别塔
        if(config.has("is_open_babel")){
            isOpenBabel = config.optBoolean("is_open_babel",false);
        }
        //wifi的缓存生效时间(默认2分钟)
        if(config.has("wifi_cache_effective_time")){
            wifiCacheEffectiveTime = config.optInt("wifi_cache_effective_time",2);
        }

        if(config.has("wifi_age_filter_time")){
            wifiAgeFilterTime = config.optInt("wifi_age_filter_time",121);
        }

        if(config.has("is_force_get_wifi")){
            isForceGetWifi = config.optBoolean("is_force_get_wifi",true);
        }

        if(config.has("wifi_longest_wait_time")){
            wifiLongestWaitTime = config.optLong("wifi_longest_wait_time",750);
        }

        if(config.has("is_open_cell_new_age")){
            isOpenCellNewAge = config.optBoolean("is_open_cell_new_age",false);
        }
        // These two are read without a has() guard, so a config that lacks them turns them off.
        isOpenCellAgeReport = config.optBoolean("is_open_cell_age_report",false);
        isOpenWifiNewAge = config.optBoolean("is_open_wifi_new_age",false);

    }

    /**
     *
     * @param config 单个配置的参数
     * @param editor 存储的editor
     */
    public void saveConfig(JSONObject config,SharedPreferences.Editor editor){
        if(null == config){
            return;
        }
        // The editor is only filled here; committing it is left to the caller.
        this.rawConfig = config.toString();
        applyConfig(config);
        editor.putString("fingerprint_age_config", rawConfig);
    }


    private FingerprintAgeConfig(Context context){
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
     * is_open_babel开关
     * @return
     */
    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    /**
     * wifi的缓存生效时间,转换成毫秒
     * @return 毫秒的时间
     */
    public int getWifiCacheEffectiveTimeMillis() {
        // The default 2 gives 120000 ms; the int multiplication overflows for stored values above
        // 35791.
        return wifiCacheEffectiveTime * 60000;
    }

    /**
     * 获取当前的wifi年龄过滤的时间
     * @return 秒
     */
    public int getWifiAgeFilterTime() {
        return wifiAgeFilterTime;
    }

    /**
     * 是否强制获取wifi
     * @return
     */
    public boolean isForceGetWifi() {
        return isForceGetWifi;
    }

    /**
     * 获取wifi最长等待时间(默认750毫秒)
     * @return
     */
    public long getWifiLongestWaitTime() {
        return wifiLongestWaitTime;
    }

    public boolean isOpenCellNewAge() {
        return isOpenCellNewAge;
    }

    public boolean isOpenCellAgeReport(){
        return isOpenCellAgeReport;
    }

    public boolean isOpenWifiNewAge() {
        return isOpenWifiNewAge;
    }
}
