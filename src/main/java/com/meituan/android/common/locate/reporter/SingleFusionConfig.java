/*
 * Holds single-point fusion settings: an off/whitelist/all state, a bizkey list, per-source delay
 * lists, an outdoor score threshold, an outdoor wait accuracy and two booleans. Values come from
 * the "single_fusion_config" preferences entry when the instance is first built, and from
 * saveConfig later. Both paths run parseConfig, which only overwrites keys present in the JSON.
 * The delay getters map a bizKey to a delay by the key's position in the comma-separated bizkeys
 * list. Several fields are static, so they belong to the class rather than to the instance.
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
 * 单点融合配置：各定位源的延迟时间、室外判断参数及相关开关
 */
public class SingleFusionConfig {
    private static volatile SingleFusionConfig instance = null;
    //单点融合开关：1 白名单，2 全部放开，其余关闭
    private int openSingleFusionState = 0;
    private String configJson;
    /**
     * Read by both getDelayTime and isBizKeyEnabled; while it is null or empty, delays fall back
     * to their default and the whitelist state rejects every key.
     */
    private static String bizKeys;

    private static String gearsDelayTime;
    private static String gpsDelayTime;
    private static String nlpDelayTime;

    /**
     * These defaults hold until a config carries the key; the same values are also the optDouble
     * fallbacks when the key holds a non-number.
     */
    private static double outDoorScoreThr = 0.3;  //室外判断score阈值
    private static double outDoorWaitAcc  = 300;    //室外策略等待精度
    private boolean openBabel = true;
    private boolean openEmptyExecute = false;


    // bizkeys 与 times 均为 "," 分割，按 bizKey 在 bizkeys 中的位置取对应延迟时间
    private long getDelayTime(String times, String bizKey, long defaultValue) {
        // Any empty input returns defaultValue, so an unset delay list gives 0 from both public
        // getters.
        if(TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(bizKeys) || TextUtils.isEmpty(times)){
            return defaultValue;
        }
        int index = -1;
        // With a single configured key, times is parsed as one number when bizKey equals that key.
        if(!bizKeys.contains(",")){
            return bizKey.equals(bizKeys) ? NumberUtils.parseLong(times, defaultValue) : defaultValue;
        }
        String[] keys = bizKeys.split(",");
        if(keys.length == 0){
            return  defaultValue;
        }
        for(int i=0; i<keys.length; i++){
            if(bizKey.equals(keys[i])){
                index = i;
                break;
            }
        }
        // With several keys, times must be a comma list of the same length. Example: bizKeys
        // "a,b,c", times "100,200,300" and bizKey "b" find index 1 and return 200. Times "100,200"
        // or a single "100" return the default. String.split drops trailing empty parts, so
        // "100,200," counts as two values.
        if(!times.contains(",")){
           return defaultValue;
        }
        String[] values = times.split(",");
        if(values.length == 0){
            return  defaultValue;
        }
        if(keys.length != values.length){
           return defaultValue;
        }
        // A bizKey absent from the list leaves index at -1 and gets the default.
        if(index < 0){
            return defaultValue;
        }

        return NumberUtils.parseLong(values[index], defaultValue);
    }

    /**
     * Gears delay for this bizKey, or 0 when no entry applies.
     */
    public long getGearsDelayTime(String bizKey) {
        return getDelayTime(gearsDelayTime, bizKey, 0L);
    }

    public long getGpsDelayTime(String bizKey) {
        return getDelayTime(gpsDelayTime, bizKey, 0L);
    }

    public double getOutDoorScoreThr() {
        return outDoorScoreThr;
    }

    public double getOutDoorWaitAcc() {
        return outDoorWaitAcc;
    }

    private SingleFusionConfig(Context context){
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
            if (prefs != null) {
                loadConfig(prefs);
            }
        }


    }

    /**
     * Double-checked locking: the volatile instance field lets other threads see the fully built
     * object, and the first context passed in builds it.
     */
    public static SingleFusionConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CollectorFactory.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从sp中加载配置，进行初始化
     */
    private void loadConfig(SharedPreferences prefs) {
        configJson = prefs.getString("single_fusion_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("prevent shaking new json exception");
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        //open_single_fusion_state
        if (jsonObject.has("open_single_fusion_state")) {
            // The fallback 0 is used when the value is not a number; only 1 and 2 turn the feature
            // on in isBizKeyEnabled.
            openSingleFusionState = jsonObject.optInt("open_single_fusion_state", 0);
        }
        //parse bizkeys
        if (jsonObject.has("bizkeys")) {
            bizKeys = jsonObject.optString("bizkeys", "");
        }

        if (jsonObject.has("gears_delay_time")) {
            gearsDelayTime = jsonObject.optString("gears_delay_time", "");
        }

        if (jsonObject.has("nlp_delay_time")) {
            nlpDelayTime = jsonObject.optString("nlp_delay_time", "");
        }

        if (jsonObject.has("gps_delay_time")) {
            gpsDelayTime = jsonObject.optString("gps_delay_time", "");
        }

        if(jsonObject.has("is_open_babel")) {
            // Stays true unless a config explicitly carries a false value.
            openBabel = jsonObject.optBoolean("is_open_babel", true);
        }

        if (jsonObject.has("out_door_score_thr")) {
            outDoorScoreThr = jsonObject.optDouble("out_door_score_thr", 0.3);
        }

        if (jsonObject.has("out_door_wait_acc")) {
            outDoorWaitAcc = jsonObject.optDouble("out_door_wait_acc", 300);
        }

        if(jsonObject.has("is_open_empty_execute")) {
            openEmptyExecute = jsonObject.optBoolean("is_open_empty_execute", false);
        }
    }

    /**
     * 更新配置，若jsonString合法，则保存到配置项。否则进行丢弃。
     */
    public void saveConfig(JSONObject jsonObject , SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        // Any exception from parsing is swallowed, so the raw JSON is still queued on the editor
        // even if only some fields were applied; committing is left to the caller.
        try {
            parseConfig(jsonObject);
        }
        catch (Exception e){

        }
        editor.putString("single_fusion_config", configJson);
    }

    public boolean isOpenBabel() {
        return openBabel;
    }

    public boolean isBizKeyEnabled(String bizKey){

        // 默认关闭， 不是白名单， 不是所有bizKey放开
        if(this.openSingleFusionState != 1 && this.openSingleFusionState != 2){
            return false;
        }
        if(this.openSingleFusionState == 1){//白名单
            if(TextUtils.isEmpty(bizKeys)){
                return  false;
            }
            String str = "," + bizKeys + ",";
            return str.contains("," + bizKey +",");
        }
        //放开全部
        return true;
    }

    public boolean isOpenEmptyExecute() {
        return openEmptyExecute;
    }
}
