/*
 * Keeps the displacement-recognition settings from the JSON stored under
 * "displacement_recognition_config". They are read from preferences when the singleton is built
 * and later replaced through saveConfig. Each apply overwrites every field and uses the built-in
 * default for any absent key, so a saved config fully replaces the previous one. Per-business
 * values are parallel comma-separated strings: bizKeys lists business keys, and granularityList
 * and strategyList hold the value at the same position. getGranularity and getStrategy look values
 * up by that position. applyConfig and those two lookups are synchronized on the instance, so a
 * lookup never mixes lists from two configs.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.sankuai.common.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存储位移策略的配置文件
 */
public class DisplacementConfig {
    /**
     * Prefix added to the log message written when stored JSON fails to parse.
     */
    private static final String TAG = "j ";
    private static volatile DisplacementConfig sInstance;
    private String rawConfig = "";

    /**
     * Initial value of every list string; while bizKeys is empty, containsBizKey rejects every
     * key.
     */
    private final String defaultValue = "";
    /**
     * 多级位移
     */
    private String levels = defaultValue;
    /**
     * 多业务位移的businessKey
     */
    private String bizKeys = defaultValue;
    /**
     * 多业务位移下每个businessKey 的位移档位
     */
    private String granularityList = defaultValue;
    /**
     * 多业务位移下每个businessKey 位移策略参数
     */
    private String strategyList = defaultValue;
    /**
     * 分业务,分策略下各个位移的运行参数
     */
    private String planList = defaultValue;
    /**
     * 算法需要的wifi个数
     */
    private int selectedWifiCount = 15;
    /**
     * poi比较的距离阈值
     */
    private int poiDistanceThreshold = 30;
    /**
     * aoi比较的距离阈值
     */
    private int aoiDistanceThreshold = 1000;
    /**
     * 是否比较poi信息
     */
    private boolean isComparePoiInfo = true;
    /**
     * 是否比较aoi信息
     */
    private boolean isCompareAoiInfo = false;

    /**
     * 两次位置的距离阈值
     */
    private int displacementDistanceThreshold = 100;
    /**
     * 两次位置的时间阈值
     */
    private int displacementTimeThreshold = 3600;
    /**
     * 小距离阈值
     */
    private int displacementSmallDistanceThreshold = 100;
    /**
     * 位移分数阈值
     */
    private double displacementScoreThreshold = 0.85;
    /**
     * comparePoiID
     */
    private boolean displacementIsComparePoiId = true;
    /**
     * isTrueEitherPoiEmpty
     */
    private boolean displacementIsTrueEitherPoiEmpty = true;
    /**
     * isCompareOrgPoiId
     */
    private boolean displacementIsCompareOrgPoiId = true;
    /**
     * isTrueEitherOrgPoiEmpty
     */
    private boolean displacementIsTrueEitherOrgPoiEmpty = true;
    /**
     * isCompareBuildingId
     */
    private boolean displacementIsCompareBuildingId = false;
    /**
     * 是否使用模型计算相似度
     */
    private boolean displacementSimilarIsUsedModel = true;

    /**
     * poi权重阈值
     */
    private double poiWeightThreshold = 0.85;


    /**
     * is_open_babel开关
     */
    private boolean isOpenBabel = true;


    /**
     * Without a context or preferences, all fields keep the initializer values above, and since
     * the singleton is built once they are never loaded later.
     */
    private DisplacementConfig(Context context){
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
     * Double-checked singleton; only the context given on the first call is used.
     */
    public static DisplacementConfig getInstance(Context context){
        if(sInstance == null){
            synchronized (DisplacementConfig.class){
                if(sInstance == null){
                    sInstance = new DisplacementConfig(context);
                }
            }
        }
        return sInstance;
    }

    private void loadFromPreferences(SharedPreferences prefs) {
        // Empty text means nothing was stored yet; malformed JSON is logged with TAG and the
        // defaults remain.
        rawConfig = prefs.getString("displacement_recognition_config", "");
        if ("".equals(rawConfig)) {
            return;
        }

        JSONObject config;
        try {
            config = new JSONObject(rawConfig);
        } catch (JSONException e) {
            LocateLogger.log(TAG + "fast location new json exception",3);
            return;
        }

        applyConfig(config);
    }

    /**
     * 保存配置的方法
     */
    public void saveConfig(JSONObject config, SharedPreferences.Editor editor) {
        // Applies the new object in memory and puts its text into the editor; committing the
        // editor is left to the caller.
        if (config == null) {
            return;
        }
        rawConfig = config.toString();
        applyConfig(config);
        editor.putString("displacement_recognition_config", rawConfig);
    }


    /**
     * 应用位移的相关配置
     */
    private synchronized void applyConfig(JSONObject config){
        if (config == null) {
            return;
        }
        // The list strings are trimmed only at their ends, so spaces next to inner commas stay
        // part of an entry: "a, b" lists " b", not "b".
        levels = config.optString("levels","").trim();
        bizKeys = config.optString("bizkeys","").trim();
        granularityList = config.optString("granularity_list","").trim();
        strategyList = config.optString("strategy_list","").trim();
        planList = config.optString("plan_list","").trim();
        // Numeric and boolean keys fall back to the same values as the field initializers, so a
        // missing key resets the field rather than keeping the last saved value.
        selectedWifiCount = config.optInt("selected_wifi_cnt",15);
        isOpenBabel = config.optBoolean("is_open_babel",true);
        poiDistanceThreshold = config.optInt("poi_distance_threshold",30);
        aoiDistanceThreshold = config.optInt("aoi_distance_threshold",1000);
        displacementDistanceThreshold = config.optInt("displacement_distance_threshold",100);
        displacementTimeThreshold = config.optInt("displacement_time_threshold",3600);
        displacementSmallDistanceThreshold = config.optInt("displacement_small_distance_threshold",100);
        displacementScoreThreshold = config.optDouble("displacement_score_threshold",0.85);
        poiWeightThreshold = config.optDouble("poi_weight_threshold",0.85);

        displacementIsComparePoiId = config.optBoolean("displacement_is_compare_poi_id",true);
        displacementIsTrueEitherPoiEmpty = config.optBoolean("displacement_is_true_either_poi_empty",true);
        displacementIsCompareOrgPoiId = config.optBoolean("displacement_is_compare_org_poi_id",true);
        displacementIsTrueEitherOrgPoiEmpty = config.optBoolean("displacement_is_true_either_org_poi_empty",true);
        displacementIsCompareBuildingId = config.optBoolean("displacement_is_compare_buildingid",false);
        displacementSimilarIsUsedModel = config.optBoolean("displacement_similar_is_used_model",true);

        isComparePoiInfo = config.optBoolean("is_compare_poi_info",true);
        isCompareAoiInfo = config.optBoolean("is_compare_aoi_info",false);
    }


    /**
     * 是否启动巴别塔
     * @return
     */
    public boolean isOpenBabel() {
        return isOpenBabel;
    }
    /**
     * 获得selectedWifiCount
     * @return
     */
    public int getSelectedWifiCount(){
        return selectedWifiCount;
    }

    /**
     * 比较poi信息的距离阈值
     * @return
     */
    public int getPoiDistanceThreshold() {
        return poiDistanceThreshold;
    }

    /**
     * 比较aoi信息的距离阈值
     * @return
     */
    public int getAoiDistanceThreshold() {
        return aoiDistanceThreshold;
    }


    /**
     * 判断传入的bizKey是否在可接入名单里
     * @param bizKey 业务key
     * @return true 表示在接入名单里; false表示不在接入名单
     */
    private boolean containsBizKey(String bizKey){
        // Wrapping both the list and the key in commas matches whole entries only. With bizKeys
        // "a,bc", key "bc" is found as ",bc,", but "b" is not.
        if(TextUtils.isEmpty(bizKeys)){
            return false;
        }
        String bizkeyListString = new StringBuilder().append(",").append(bizKeys).append(",").toString();
        if(bizkeyListString.contains("," + bizKey + ",")){
            return true;
        }
        return false;
    }

    /**
     * 分业务获取位移档位
     * @param bizKey 业务bizKey
     * @return 位移的档位,不在名单或配置不匹配时返回2
     */
    public synchronized int getGranularity(String bizKey){
        // Granularity 2 is returned whenever the key is not listed or the lists cannot be aligned.
        int granularity = 2;
        if(!containsBizKey(bizKey)){
            return granularity;
        }
        //只有一个bizKey时,整个档位配置就是它的值
        if (!bizKeys.contains(",")) {
            // A single listed key takes the whole granularityList string: bizKeys "a" with
            // granularityList "3" gives 3, with 2 passed as the parse fallback.
            granularity = NumberUtils.parseInt(granularityList, 2);
            return granularity;
        }
        String[] bizKeyArray = bizKeys.split(",");
        if(null == bizKeyArray || bizKeyArray.length <= 0){
            return granularity;
        }
        int index = -1;
        // Records the position of the first entry equal to bizKey, so the value at the same
        // position in granularityList can be read.
        for(int position = 0 ; position < bizKeyArray.length ; position++){
            if(bizKey.equals(bizKeyArray[position])){
                index = position;
                break;
            }
        }

        // With several business keys but a comma-free granularityList, the lists cannot be
        // aligned, so the default is kept.
        if(!granularityList.contains(",")){
            return granularity;
        }
        String [] granularityArray = granularityList.split(",");
        if(null == granularityArray || granularityArray.length <= 0){
            return granularity;
        }
        // Both lists must have the same entry count. bizKeys "a,b,c" with "1,3" returns 2, while
        // "1,3,2" gives 3 for key "b".
        if(bizKeyArray.length != granularityArray.length){
            return granularity;
        }
        granularity = NumberUtils.parseInt(granularityArray[index],2);
        return granularity;
    }

    /**
     * 分业务获取策略
     * @param bizKey 业务bizKey
     * @return 策略,不在名单或配置不匹配时返回1
     */
    public synchronized int getStrategy(String bizKey){
        // Same position lookup as getGranularity, but over strategyList with 1 as the default;
        // bizKeys "a,b" with strategyList "2,4" gives 4 for "b".
        int strategy = 1;
        if(!containsBizKey(bizKey)){
            return strategy;
        }
        if(!bizKeys.contains(",")){
            strategy = NumberUtils.parseInt(strategyList,1);
            return strategy;
        }
        String[] bizKeyArray = bizKeys.split(",");
        if(null == bizKeyArray || bizKeyArray.length <= 0){
            return strategy;
        }
        int index = -1;
        for(int position = 0 ; position < bizKeyArray.length ; position++){
            if(bizKey.equals(bizKeyArray[position])){
                index = position;
                break;
            }
        }

        if(!strategyList.contains(",")){
            return strategy;
        }
        String [] strategyArray = strategyList.split(",");
        if(null == strategyArray || strategyArray.length <= 0){
            return strategy;
        }
        if(bizKeyArray.length != strategyArray.length){
            return strategy;
        }
        // The entry at the key's position is parsed with 1 as the fallback.
        strategy = NumberUtils.parseInt(strategyArray[index],1);
        return strategy;
    }

    /**
     * poi权重阈值
     * @return
     */
    public double getPoiWeightThreshold() {
        return poiWeightThreshold;
    }

    /**
     * 是否比较poi信息
     * @return
     */
    public boolean isComparePoiInfo() {
        return isComparePoiInfo;
    }

    /**
     * 是否比较aoi信息
     * @return
     */
    public boolean isCompareAoiInfo() {
        return isCompareAoiInfo;
    }
}
