/*
 * Carries one scene-config response and writes it into the data boards that BaseSceneConfig
 * subclasses read their fields from. Two payload shapes are handled. In sceneList, each
 * SceneOperator stores its value under sceneKey_operatorCode through cacheOperator. In result, a
 * map of scene code to key/value map, saveAndDispatch writes entries for each registered scene
 * config that has data. Each updated config then re-reads its board and emits itself on
 * sceneConfigBehavior, and saveVersion stores the version that SceneConfigReloadTask compares
 * against.
 */
package com.meituan.banma.matrix.base.cmdcenter.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.storage.CmdBaseDataBoard;
import com.meituan.banma.matrix.base.cmdcenter.storage.NewSceneDataBoard;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdBean extends BaseBean {
    public long version;

    /**
     * Starts as an empty list so getSceneConfig can loop without a null check when nothing sets
     * it.
     */
    public List<Scene> sceneList = Collections.emptyList();

    /**
     * Expected to hold a map from scene code to that scene's key/value map; saveAndDispatch
     * rejects anything else.
     */
    public Object result;

    /**
     * Linear search that returns the first Scene whose sceneKey equals key, or null;
     * TextUtils.equals treats two nulls as equal.
     */
    public Scene getSceneConfig(String key) {
        for (Scene scene : this.sceneList) {
            if (TextUtils.equals(key, scene.sceneKey)) {
                return scene;
            }
        }
        return null;
    }

    /**
     * Every failure path reports an iotNewCfgError event whose cfgErrorType is nonMap, empty,
     * <sceneCode>_empty or exception, then gives up on either the whole payload or that one scene.
     */
    public void saveAndDispatch() {
        // A null result also fails this instanceof test and is reported as nonMap.
        if (!(result instanceof Map)) {
            LogUtils.e(TAG, "cmd scene data struct error.");
            Map<String, String> val = new HashMap<>();
            val.put("cfgErrorType", "nonMap");
            MatrixMonitor.report2DaBai("iotNewCfgError", val, 1);
            return;
        }

        Map result = (Map) this.result;
        if (result == null || result.size() == 0) {
            LogUtils.e(TAG, "cmd scene data empty.");
            Map<String, String> val = new HashMap<>();
            val.put("cfgErrorType", "empty");
            MatrixMonitor.report2DaBai("iotNewCfgError", val, 1);
            return;
        }

        try {
            // The whole map goes to NewSceneDataBoard before any per-scene writes.
            NewSceneDataBoard.getInstance().cacheScenes(result);

            // For each registered config, the scene's payload keys are written and then passed as
            // the keep list to removeDeletedConfigNew, so stored keys missing from the payload are
            // removed before the fields are re-read.
            for (BaseSceneConfig config : CmdCenter.getInstance().getSceneConfigs().values()) {
                String sceneCode = config.getSceneCode();
                // A scene value that is not a map throws ClassCastException here; the catch
                // reports it as exception, and the scenes after it are not processed.
                Map<String, Object> sceneItem = (Map<String, Object>) result.get(sceneCode);
                //保护下，某个场景没数据就跳过，不影响其他场景解析
                if (sceneItem == null || sceneItem.size() == 0) {
                    Map<String, String> val = new HashMap<>();
                    val.put("cfgErrorType", sceneCode + "_empty");
                    MatrixMonitor.report2DaBai("iotNewCfgError", val, 1);
                    continue;
                }

                //同scene解析，scene内具体的每项值直接做增量写入
                for (Map.Entry<String, Object> it : sceneItem.entrySet()) {
                    String key = it.getKey();
                    Object raw = it.getValue();
                    if (raw instanceof String) {
                        // Strings are stored as they are and anything else is stored as JSON, so
                        // readDataBoard can parse numbers or deserialize objects; for example,
                        // scene A with key limit is stored under A_limit.
                        config.getCmdDataBoard().cacheString(sceneCode + "_" + key, (String) raw);
                        continue;
                    }
                    config.getCmdDataBoard().cacheString(sceneCode + "_" + key, IotJson.toJson(raw));
                }
                //移除旧的好点
                config.removeDeletedConfigNew(new ArrayList(sceneItem.keySet()));
                //反序列化成员变量，并发一个event通知内容变更
                config.readDataBoard();
                config.sceneConfigBehavior.onNext(config);
            }
        } catch (Throwable e) {
            Map<String, String> val = new HashMap<>();
            val.put("cfgErrorType", "exception");
            MatrixMonitor.report2DaBai("iotNewCfgError", val, 1);
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Persists version under key_iot_scene_config_version, the value SceneConfigReloadTask reads
     * to skip older notifications, then reports it.
     */
    public void saveVersion() {
        MatrixBoard.getInstance().save("key_iot_scene_config_version", version);
        MatrixMonitor.report2ES(12000, 12048, String.valueOf(version), null, null);
    }

    @Keep
    @SuppressWarnings("unused")
    public static class Scene {
        /**
         * Prefix of every board key written by this scene's operators.
         */
        public String sceneKey;

        public List<SceneOperator> operatorList = Collections.emptyList();

        /**
         * Writes each operator to the board CmdCenter returns for sceneKey; an empty operatorList
         * writes nothing.
         */
        public void storeSceneConfig() {
            for (SceneOperator operator : operatorList) {
                operator.cacheOperator(sceneKey);
            }
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class SceneOperator {
        public static final int TYPE_NUMERIC = 1;
        public static final int TYPE_SWITCH = 2;
        public static final int TYPE_RANGE = 3;
        public static final int TYPE_CUSTOM = 4;
        public static final int TYPE_MODEL = 5;
        /**
         * Selects which value field cacheOperator stores; a type outside 1 to 5 stores nothing.
         */
        public int type;
        public String operatorCode;
        // For numeric
        public double numericValue;
        // For switch type
        public double switchValue;
        // For range type
        public double lowerValue;
        public double upperValue;
        // For custom type
        public String customValue;

        /**
         * Numbers are stored through String.valueOf, so a numeric 5 becomes "5.0", which
         * readDataBoard parses with Double.parseDouble and narrows for int fields. A range writes
         * two keys: operator speed in scene S gives S_speed_LOWER and S_speed_UPPER.
         */
        public void cacheOperator(String sceneKey) {
            CmdBaseDataBoard board = CmdCenter.getInstance().getCmdDataBoard(sceneKey);
            switch (type) {
                case TYPE_NUMERIC: {
                    board.cacheString(sceneKey + "_" + operatorCode, String.valueOf(numericValue));
                }
                break;
                case TYPE_SWITCH: {
                    board.cacheString(sceneKey + "_" + operatorCode, String.valueOf(switchValue));
                }
                break;
                case TYPE_RANGE: {
                    board.cacheString(sceneKey + "_" + getRangeLowerKey(), String.valueOf(lowerValue));
                    board.cacheString(sceneKey + "_" + getRangeUpperKey(), String.valueOf(upperValue));
                }
                break;
                // Model and custom operators both store the raw customValue string, which may be
                // null.
                case TYPE_MODEL:
                case TYPE_CUSTOM: {
                    board.cacheString(sceneKey + "_" + operatorCode, customValue);
                }
                break;
                default:
            }
        }

        /**
         * Key suffix operatorCode_LOWER; removeDeletedConfig keeps both range suffixes when it
         * builds its keep list.
         */
        public String getRangeLowerKey() {
            return new StringBuilder().append(operatorCode).append("_").append("LOWER").toString();
        }

        public String getRangeUpperKey() {
            return new StringBuilder().append(operatorCode).append("_").append("UPPER").toString();
        }
    }
}
