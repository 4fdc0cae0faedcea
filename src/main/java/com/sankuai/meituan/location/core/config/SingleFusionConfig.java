/*
 * Holds the single-fusion location settings in one lazily created instance. The constructor
 * applies defaults, then loads the JSON last saved under "singleFusion" in the
 * "location_horn_config" preferences. Later, the public parseManagerConfig applies a new JSON
 * object and writes its text into an editor the caller supplies. Parsing only overwrites settings
 * whose keys are present, so an absent key keeps the earlier value rather than its default.
 * Callers then ask whether fusion applies to a biz key or a set of keys, and look up per-biz
 * delays from parallel comma-separated lists.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class SingleFusionConfig {
    static final String MANAGER_CONFIG = "singleFusion";
    // 默认不打开单定融合
    private static final String OPEN_SINGLE_FUSION_STATE = "open_single_fusion_state";
    private static final int OPEN_SINGLE_FUSION_STATE_DEFAULT = 0;
    // 当前开启的biz集合
    private static final String MANAGER_KEY = "bizkeys";
    private static final String MANAGER_KEY_DEFAULT = "";
    private static final String GEARS_DELAY_TIME = "gears_delay_time";
    private static final long GEARS_DELAY_TIME_DEFAULT = 0;
    private static final String NLP_DELAY_TIME = "nlp_delay_time";
    private static final long NLP_DELAY_TIME_DEFAULT = 0;
    private static final String GPS_DELAY_TIME = "gps_delay_time";
    private static final long GPS_DELAY_TIME_DEFAULT = 0;
    // 是否打开巴别塔定位，默认打开
    private static final String IS_OPEN_BABEL = "is_open_babel";
    private static final boolean IS_OPEN_BABEL_DEFAULT = true;
    // 单定融合：室外场景阈值（室外概率大于这个阈值则为室外）
    private static final String OUT_DOOR_SCORE_THR = "out_door_score_thr";
    private static final double OUT_DOOR_SCORE_THR_DEFAULT = 0.3d;
    // 单定融合：室外场景阈值（室外场景下，卫星结果返回精度大于此精度，等待时间到）
    private static final String OUT_DOOR_WAIT_ACC = "out_door_wait_acc";
    private static final double OUT_DOOR_WAIT_ACC_DEFAULT = 300.0d;
    // 是否单定融合，处理用户空集合，默认强制定位，否则不结果回调
    private static final String IS_OPEN_EMPTY_EXECUTE = "is_open_empty_execute";
    private static final boolean IS_OPEN_EMPTY_EXECUTE_DEFAULT = false;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SingleFusionConfig instance;
    // 未解析的原始数据
    private String mStrJson;
    /**
     * The thresholds, biz list and delay strings are static, but they are written only by
     * parseManagerConfig, so they hold the latest config applied.
     */
    private static double mOutDoorScoreThr = OUT_DOOR_SCORE_THR_DEFAULT;
    private static double mOutDoorWaitAcc = OUT_DOOR_WAIT_ACC_DEFAULT;
    private int openSingleFusionState;
    private static String mTokens;
    /**
     * Each delay string holds comma-separated numbers in the same order as mTokens, or a single
     * number when mTokens names one biz.
     */
    private static String mGearsDelayTime;
    private static String mNlpDelayTime;
    private static String mGpsDelayTime;
    private boolean isOpenBabel;
    private boolean isOpenEmptyExecute;

    private SingleFusionConfig() {
        openSingleFusionState = OPEN_SINGLE_FUSION_STATE_DEFAULT;
        isOpenBabel = IS_OPEN_BABEL_DEFAULT;
        isOpenEmptyExecute = IS_OPEN_EMPTY_EXECUTE_DEFAULT;
        SharedPreferences sp = LocationStorage.getSharedPreferences("location_horn_config");
        if (sp != null) {
            initManagerConfig(sp);
        }
    }

    // 字符串分割取对应的值并转为Long值：内部功能函数
    private long getDelayTime(String valueStr, String key, long defauleValue) {
        // Looks up the delay for key by position. With mTokens "a,b,c" and valueStr "100,200,300",
        // key "b" sits at index 1 and yields 200. Any mismatch returns the default: key absent, a
        // different count of values (for example "100,200"), a value list with no comma while
        // mTokens has one, or an mTokens like "," that splits to nothing. Matching is exact, so
        // spaces around a token prevent a hit.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(mTokens)) {
            if (!TextUtils.isEmpty(valueStr)) {
                // With a single biz the value string is parsed whole. mTokens "a", key "a" and
                // valueStr "500" give 500, and any other key gets the default.
                if (mTokens.contains(",")) {
                    String[] tokens = mTokens.split(",");
                    if (tokens.length == 0) {
                        return defauleValue;
                    }
                    int keyIndex = -1;
                    for (int j = 0; j < tokens.length; j++) {
                        if (key.equals(tokens[j])) {
                            keyIndex = j;
                            break;
                        }
                    }
                    // 解析value
                    if (valueStr.contains(",")) {
                        String[] values = valueStr.split(",");
                        if (values.length == 0) {
                            return defauleValue;
                        }

                        if (tokens.length != values.length) {
                            return defauleValue;
                        }

                        // key不在biz集合中
                        if (keyIndex < 0) {
                            return defauleValue;
                        }

                        return NumberUtils.parseLong(values[keyIndex], defauleValue);
                    }
                } else {
                    // 只有一个biz时直接解析
                    return key.equals(mTokens) ? NumberUtils.parseLong(valueStr, defauleValue) : defauleValue;
                }
            }
        }
        return defauleValue;
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static SingleFusionConfig getInstance() {
        if (instance == null) {
            synchronized (SingleFusionConfig.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or missing stored string leaves all defaults in place. Unparsable text is logged
     * and reported, and no setting changes, though mStrJson keeps that raw text.
     */
    private void initManagerConfig(SharedPreferences sp) {
        mStrJson = sp.getString(MANAGER_CONFIG, "");
        if ("".equals(mStrJson))
            return;

        JSONObject oCfgJson;
        try {
            oCfgJson = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d("prevent shaking new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }

        parseManagerConfig(oCfgJson);

    }

    // 获取融合定位中定位服务的等待延时
    public long getGearsDelayTime(String biz) {
        return getDelayTime(mGearsDelayTime, biz, GEARS_DELAY_TIME_DEFAULT);
    }

    // 获取融合定位中定位服务的等待延时
    public long getGpsDelayTime(String biz) {
        return getDelayTime(mGpsDelayTime, biz, GPS_DELAY_TIME_DEFAULT);
    }

    public long getNlpDelayTime(String biz) {
        return getDelayTime(mNlpDelayTime, biz, NLP_DELAY_TIME_DEFAULT);
    }

    public double getOutdoorScoreThr() {
        return mOutDoorScoreThr;
    }

    public double getOutdoorWaitAcc() {
        return mOutDoorWaitAcc;
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public boolean isOpenEmptyExecute() {
        return isOpenEmptyExecute;
    }

    public boolean isOpenSingleFusion(String key) {
        // 总开关关闭的情况下不走单定融合
        if (openSingleFusionState != 1 && openSingleFusionState != 2) {
            return false;
        } else {
            // 部分打开的情况下
            if (openSingleFusionState == 1) {
                // Partial mode wraps the list in commas so that contains matches whole tokens.
                // With mTokens "a,b", key "b" finds ",b," in ",a,b," and returns true, while key
                // "ab" misses.
                if (!TextUtils.isEmpty(mTokens)) {
                    StringBuilder tokenBuilder = new StringBuilder(",");
                    tokenBuilder.append(mTokens).append(",");
                    return tokenBuilder.toString().contains("," + key + ",");
                }
            } else if (openSingleFusionState == 2) {
                // 全量打开的情况下都是true
                return true;
            }
            // Reached only in partial mode when the biz list is empty; in full mode any key, even
            // null, returns true above.
            return false;
        }
    }

    /**
     * Stores the raw text first, so the editor receives it even when parsing throws partway and
     * only some settings have changed. The caller must still commit or apply the editor for the
     * text to persist.
     */
    public void parseManagerConfig(JSONObject oCfgJson, SharedPreferences.Editor spEditor) {
        if (oCfgJson == null)
            return;

        mStrJson = oCfgJson.toString();

        try {
            parseManagerConfig(oCfgJson);
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }

        spEditor.putString(MANAGER_CONFIG, mStrJson);
    }

    /**
     * A setting changes only when its key is present. optInt, optDouble and optBoolean return the
     * default when a value can't be coerced, so "open_single_fusion_state":"x" sets the state to
     * 0.
     */
    private void parseManagerConfig(JSONObject oCfgJson) {
        if (oCfgJson == null)
            return;
        if (oCfgJson.has(OPEN_SINGLE_FUSION_STATE)) {
            openSingleFusionState = oCfgJson.optInt(OPEN_SINGLE_FUSION_STATE, OPEN_SINGLE_FUSION_STATE_DEFAULT);
        }

        if (oCfgJson.has(MANAGER_KEY)) {
            mTokens = oCfgJson.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
        }

        if (oCfgJson.has(GEARS_DELAY_TIME)) {
            mGearsDelayTime = oCfgJson.optString(GEARS_DELAY_TIME, "");
        }

        if (oCfgJson.has(NLP_DELAY_TIME)) {
            mNlpDelayTime = oCfgJson.optString(NLP_DELAY_TIME, "");
        }

        if (oCfgJson.has(GPS_DELAY_TIME)) {
            mGpsDelayTime = oCfgJson.optString(GPS_DELAY_TIME, "");
        }

        if (oCfgJson.has(IS_OPEN_BABEL)) {
            isOpenBabel = oCfgJson.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        }
        if (oCfgJson.has(OUT_DOOR_SCORE_THR)) {
            mOutDoorScoreThr = oCfgJson.optDouble(OUT_DOOR_SCORE_THR, OUT_DOOR_SCORE_THR_DEFAULT);
        }
        if (oCfgJson.has(OUT_DOOR_WAIT_ACC)) {
            mOutDoorWaitAcc = oCfgJson.optDouble(OUT_DOOR_WAIT_ACC, OUT_DOOR_WAIT_ACC_DEFAULT);
        }
        if (oCfgJson.has(IS_OPEN_EMPTY_EXECUTE)) {
            isOpenEmptyExecute = oCfgJson.optBoolean(IS_OPEN_EMPTY_EXECUTE, IS_OPEN_EMPTY_EXECUTE_DEFAULT);
        }
    }

    /**
     * State 0 is off. State 1 is on if any key of the set is in the biz list, and state 2 needs
     * only a non-empty set. Unlike the String overload, full mode still requires at least one key.
     */
    public boolean isOpenSingleFusion(Set<String> keys) {
        // 总开关关闭的情况下不走单定融合
        if (openSingleFusionState == 0) {
            return false;
        } else {

            // 部分打开的情况下
            if (openSingleFusionState == 1) {
                if (keys == null || keys.size() == 0) {
                    return false;
                }

                if (!TextUtils.isEmpty(mTokens)) {
                    StringBuilder tokenBuilder = new StringBuilder(",");
                    tokenBuilder.append(mTokens).append(",");
                    final String strToken = tokenBuilder.toString();
                    try {
                        // The loop runs over a CopyOnWriteArraySet copy, so its iterator never
                        // throws a concurrent-modification error. Any exception while copying or
                        // matching is logged and reported, and the result is then false.
                        for (String key : new CopyOnWriteArraySet<>(keys)) {
                            if (strToken.contains("," + key + ",")) {
                                return true;
                            }
                        }
                    } catch (Throwable e) {
                        LocateLog.d(e.getLocalizedMessage());
                        LocateLog.reportException(getClass().getName(), e);
                    }
                }
            } else if (openSingleFusionState == 2) {
                // 全量打开的情况下，集合非空即为true
                if (keys != null && keys.size() > 0) {
                    return true;
                }
            }

            // Reached for any non-zero state without a match, including unknown values such as 3.
            return false;
        }
    }

}
