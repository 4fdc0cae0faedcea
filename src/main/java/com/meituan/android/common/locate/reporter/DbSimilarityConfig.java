/*
 * Holds Wi-Fi fingerprint similarity thresholds keyed by caller string and turns the set of
 * currently acquired keys into one effective threshold triple. A stored JSON object maps each key
 * to a "minWifi,minSame,minRatio" string, with an optional "db_similarity_default" entry. It is
 * loaded once when getInstance builds the singleton and replaced through saveConfig. acquireKey
 * and releaseKey keep a reference count per key. Whenever a key enters or leaves the set,
 * recomputeThresholds takes the largest value of each field across the active keys, and the three
 * getters return that. Loading or saving a config does not recompute, so the getters keep their
 * old values until the next key change.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * db指纹相似度的配置
 */
public class DbSimilarityConfig {
    /**
     * 单例模式
     */
    private static volatile DbSimilarityConfig sInstance;

    /**
     * 各个key对应的相似度配置
     */
    private Map<String, SimilarityEntry> similarityConfigs = new ConcurrentHashMap<>();
    /**
     * Text of the last loaded or saved JSON; saveConfig writes this same string back under
     * "db_similarity_config".
     */
    private String rawConfig = "";

    /**
     * 默认的配置字符串
     */
    private final String defaultConfigString = "3,10,0.5";

    /**
     * 默认的一份配置
     */
    private SimilarityEntry defaultSimilarity = new SimilarityEntry(3, 10, 0.5f);

    /**
     * cache中的wifi个数大于或者等于时才可以匹配
     */
    private final int defaultMinWifiNum = 3;

    /**
     * 当前wifi和cache中wifi的相同个数大于等于时，才可以认为是相似
     */
    private final int defaultMinSimilarityNum = 10;

    /**
     * 当前wifi和cache中wifi的相似比例要大于等于,才认为是相似
     */
    private final float defaultMinSimilarityRatio = 0.5f;

    /**
     * 当前生效的阈值
     */
    private int cacheMinWifiNum = defaultMinWifiNum;

    /**
     * These effective thresholds start at the constants and are rewritten only by
     * recomputeThresholds.
     */
    private int wifiSimilarityMinNum = defaultMinSimilarityNum;

    private float wifiSimilarityMinRatio = defaultMinSimilarityRatio;

    /**
     * 当前在用的key及其引用次数
     */
    private final List<String> cachedKeys = new ArrayList<>();
    /**
     * A key is in cachedKeys exactly when keyCounts holds a count of at least one for it. Both
     * change together in acquireKey and releaseKey, and cachedKeys keeps each key once, in
     * first-acquisition order.
     */
    private final Map<String, Integer> keyCounts = new HashMap<>();

    /**
     * 单例模式
     * @param context
     * @return
     */
    public static DbSimilarityConfig getInstance(Context context){
        // Double-checked locking; volatile on sInstance makes the fully built instance visible to
        // other threads. Only the context passed on the first call is used, and later calls ignore
        // their argument.
        if(sInstance == null){
            synchronized (DbSimilarityConfig.class){
                if(sInstance == null){
                    sInstance = new DbSimilarityConfig(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 当cache中的wifi个数大于或者等于时才可以匹配
     * @return cacheMinWifiNum
     */
    public int getCacheMinWifiNum() {
        return cacheMinWifiNum;
    }

    /**
     * 当前wifi和cache中wifi的相同个数大于等于时，才可以认为是相似
     * @return wifiSimilarityMinNum
     */
    public int getWifiSimilarityMinNum() {
        return wifiSimilarityMinNum;
    }

    /**
     * 当前wifi和cache中wifi的相似比例要大于等于,才认为是相似
     * @return wifiSimilarityMinRatio
     */
    public float getWifiSimilarityMinRatio() {
        return wifiSimilarityMinRatio;
    }

    /**
     * 解析"最小wifi数,最小相同数,最小相似比例"格式的配置,失败时返回默认配置
     */
    private SimilarityEntry parseSimilarity(String m){
        // Accepts exactly three comma-separated numbers: "3,10,0.5" gives (3, 10, 0.5f). "3,10" or
        // an empty string returns defaultSimilarity, and "3,x,0.5" fails to parse, is reported and
        // also returns the default.
        if(!TextUtils.isEmpty(m) && m.contains(",")){
            String[] params = m.split(",");
            if(params.length == 3){
                try{
                    int minWifiNum = Integer.parseInt(params[0]);
                    int minSimilarityNum = Integer.parseInt(params[1]);
                    float minSimilarityRatio = Float.parseFloat(params[2]);
                    return new SimilarityEntry(minWifiNum,minSimilarityNum,minSimilarityRatio);
                }catch (Exception e){
                    ExceptionReporter.report("parse Db Similarity exception:", e);
                }
            }
        }
        return defaultSimilarity;
    }

    public static class SimilarityEntry{
        int minWifiNum;
        int minSimilarityNum;
        float minSimilarityRatio;
        public SimilarityEntry(int minWifiNum, int minSimilarityNum,float minSimilarityRatio){
            this.minWifiNum = minWifiNum;
            this.minSimilarityNum = minSimilarityNum;
            this.minSimilarityRatio = minSimilarityRatio;
        }
    }

    public void releaseKey(String key){
        //引用计数减一,归零时移除并重新计算
        Integer count = keyCounts.get(key);
        // A count above one is only decremented, so the thresholds stay as they are. Releasing a
        // key that was never acquired falls into the else branch, removes nothing and still
        // recomputes.
        if(count != null && count > 1){
            keyCounts.put(key, count-1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:"+cacheMinWifiNum+" wifi_similarity_min_num:"+wifiSimilarityMinNum +" wifi_similarity_min_ratio:"+wifiSimilarityMinRatio);
        }else {
            keyCounts.remove(key);
            cachedKeys.remove(key);
            //重新计算
            recomputeThresholds();
        }

    }

    public void acquireKey(String key){
        //引用计数加一,首次引用时重新计算
        Integer count = keyCounts.get(key);
        // Only the first acquisition adds the key to cachedKeys and triggers a recompute; later
        // ones just raise the count.
        if(count != null && count > 0){
            keyCounts.put(key, count+1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:"+cacheMinWifiNum+" wifi_similarity_min_num:"+wifiSimilarityMinNum +" wifi_similarity_min_ratio:"+wifiSimilarityMinRatio);
        }else {
            keyCounts.put(key, 1);
            cachedKeys.add(key);
            //重新计算
            recomputeThresholds();
        }
    }


    /**
     * 加载之前存储的相似度配置
     * @param prefs
     */
    private void loadFromPreferences(SharedPreferences prefs) {
        // An empty string means nothing was ever saved, so every field keeps its initial default;
        // malformed JSON is logged and likewise ignored.
        rawConfig = prefs.getString("db_similarity_config", "");
        if ("".equals(rawConfig)) {
            return;
        }

        JSONObject config;
        try {
            config = new JSONObject(rawConfig);
        } catch (JSONException e) {
            LocateLogger.log("prevent shaking new json exception",3);
            return;
        }

        applyConfig(config);
    }

    /**
     * 解析配置中各个key对应的相似度参数
     * @param config 配置中的对象数据
     */
    private void applyConfig(JSONObject config){
        // An empty object leaves both defaultSimilarity and the per-key map untouched, so saving
        // "{}" keeps the previous entries active.
        if (config == null || config.length() == 0) {
            return;
        }
        // The default entry is parsed first and skipped in the loop, so it never appears in the
        // per-key map. A bad default string keeps the previous defaultSimilarity, because
        // parseSimilarity returns that field on failure.
        String defaultParam = config.optString("db_similarity_default", defaultConfigString);
        defaultSimilarity = parseSimilarity(defaultParam);
        // Clearing the map drops keys that are missing from the new config instead of letting them
        // linger from an older one.
        similarityConfigs.clear();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()){
            String next = keys.next();
            if("db_similarity_default".equals(next)){
                continue;
            }
            try{
                // A read that fails is reported and skips only that key; the remaining keys are
                // still loaded.
                String m = config.getString(next);
                similarityConfigs.put(next,parseSimilarity(m));
            }catch ( JSONException e){
                ExceptionReporter.report("parse Db Similarity json exception:", e);
            }
        }
    }

    /**
     * 保存相似度配置
     * @param config 当前获取的参数对象数据
     * @param editor 存储的editor
     */
    public void saveConfig(JSONObject config,SharedPreferences.Editor editor){
        if (config == null) {
            return;
        }
        // Applies the new config in memory and fills the editor; the caller must commit or apply
        // the editor for the value to persist.
        rawConfig = config.toString();
        applyConfig(config);
        editor.putString("db_similarity_config", rawConfig);
    }

    /**
     * 私有化的构造函数
     * @param context
     */
    private DbSimilarityConfig(Context context){
        // Without a usable context or preferences, the instance keeps its built-in defaults and is
        // never loaded later, because the singleton is created only once.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
        if (null == prefs) {
            return;
        }
        loadFromPreferences(prefs);
    }


    private void recomputeThresholds(){
        //如果引用的key数为0,直接用默认的
        if(cachedKeys.size() == 0){
            cacheMinWifiNum = defaultMinWifiNum;
            wifiSimilarityMinNum = defaultMinSimilarityNum;
            wifiSimilarityMinRatio = defaultMinSimilarityRatio;
        }else {
            // Each field starts at zero so Math.max picks the largest configured value. Example:
            // key A=(5,8,0.4) plus a key B with no entry gives (5,8,0.4) after the loop, and
            // hasMissing then raises it to (5,10,0.5).
            cacheMinWifiNum = 0;
            wifiSimilarityMinNum = 0;
            wifiSimilarityMinRatio = 0;
            boolean hasMissing = false;
            for (int i = 0; i < cachedKeys.size(); i++) {
                SimilarityEntry entry = similarityConfigs.get(cachedKeys.get(i));
                if(entry == null){
                    hasMissing = true;
                }else{
                    cacheMinWifiNum = Math.max(cacheMinWifiNum, entry.minWifiNum);
                    wifiSimilarityMinNum = Math.max(wifiSimilarityMinNum, entry.minSimilarityNum);
                    wifiSimilarityMinRatio = Math.max(wifiSimilarityMinRatio, entry.minSimilarityRatio);
                }
            }
            //存在没有配置的key时,与默认值取最大
            if(hasMissing){
                cacheMinWifiNum = Math.max(cacheMinWifiNum, defaultMinWifiNum);
                wifiSimilarityMinNum = Math.max(wifiSimilarityMinNum, defaultMinSimilarityNum);
                wifiSimilarityMinRatio = Math.max(wifiSimilarityMinRatio, defaultMinSimilarityRatio);
            }
        }
        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:"+cacheMinWifiNum+" wifi_similarity_min_num:"+wifiSimilarityMinNum +" wifi_similarity_min_ratio:"+wifiSimilarityMinRatio);
    }
}
