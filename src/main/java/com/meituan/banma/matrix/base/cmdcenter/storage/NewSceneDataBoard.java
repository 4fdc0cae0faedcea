/*
 * Stores each scene as a JSON-encoded map under its scene key in the iot_new_scene_storage file.
 * cacheScenes replaces whole scenes. updateScenes reads the stored map back through getScene,
 * merges the new fields over it and writes the result.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来存储物联网场景数据
 *
 */
public class NewSceneDataBoard extends CmdBaseDataBoard {

    private CipStorage storageCenter;

    public static NewSceneDataBoard getInstance() {
        return NewSceneDataBoard.SingletonHolder.INSTANCE;
    }

    /**
     * Each scene is serialised with IotJson and written through cacheString, replacing any earlier
     * value for that key.
     */
    public void cacheScenes(Map<String, Map<String, Object>> scenes) {
        if (scenes == null || scenes.size() == 0) {
            return ;
        }

        for (Map.Entry<String, Map<String, Object>> entry : scenes.entrySet()) {
            cacheString(entry.getKey(), IotJson.toJson(entry.getValue()));
        }
    }

    @Override
    public CipStorage getCIPStorageCenter() {
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "iot_new_scene_storage");
        }
        return storageCenter;
    }

    public Map<String, Object> getScene(String k) {
        if (TextUtils.isEmpty(k)) {
            return null;
        }

        String res = getString(k, "");
        // A missing key and a stored empty string both give null here, as an empty key does above.
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        return (Map<String, Object>) IotJson.fromJsonV2(res, new TypeToken<Map<String, Object>>(){}.getType());
    }

    public void updateScenes(Map<String, Map<String, Object>> newScenes) {
        if (newScenes == null || newScenes.size() == 0) {
            return ;
        }

        try {
            for (Map.Entry<String, Map<String, Object>> entry : newScenes.entrySet()) {
                String key = entry.getKey();
                Map<String, Object> oldValue = getScene(key);
                Map<String, Object> newValue = entry.getValue();
                // Shallow merge: new top-level fields replace old ones and untouched old fields
                // stay. Example: stored {a:1,b:2} updated with {b:3} is written back as {a:1,b:3}.
                if (oldValue == null || oldValue.size() == 0) {
                    oldValue = newValue;
                } else {
                    oldValue.putAll(newValue);
                }

                cacheString(key, IotJson.toJson(oldValue));
            }
        } catch (Throwable e) {
            Map<String, Object> monitorMap = new HashMap<>();
            monitorMap.put("cfgErrorType", "updateException");
            MatrixMonitor.report2DaBai("iotNewCfgError", monitorMap, 1);
            LogUtils.e("NewSceneDataBoard", Log.getStackTraceString(e));
        }
    }

    private NewSceneDataBoard() {

    }

    public static final class SingletonHolder {
        private static final NewSceneDataBoard INSTANCE = new NewSceneDataBoard();

        private SingletonHolder() {
        }
    }
}
