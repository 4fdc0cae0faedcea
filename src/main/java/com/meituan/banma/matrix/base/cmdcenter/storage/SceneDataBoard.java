/*
 * Stores flat string entries in iot_scene_storage. getScene reads back every entry whose key
 * starts with a given prefix and strips the prefix to build a sub-map.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来存储物联网场景数据
 *
 */
public class SceneDataBoard extends CmdBaseDataBoard {

    private CipStorage storageCenter;

    public static SceneDataBoard getInstance() {
        return SceneDataBoard.SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final SceneDataBoard INSTANCE = new SceneDataBoard();
        private SingletonHolder() {
        }
    }

    @Override
    public CipStorage getCIPStorageCenter() {
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "iot_scene_storage");
        }
        return storageCenter;
    }

    public Map<String, String> getScene(String prefix) {
        // Reads the whole storage file on each call, then filters it.
        Map<String, ?> _scenes = getCIPStorageCenter().getAll();
        Map<String, String> res = new HashMap<>();
        if (_scenes == null || _scenes.size() == 0 || TextUtils.isEmpty(prefix)) {
            return res;
        }

        // 取出以prefix开头的条目，去掉prefix及其后的分隔符作为key
        for (Map.Entry<String, ?> entry : _scenes.entrySet()) {
            String key = entry.getKey();
            // Only String values are kept, and the key must be longer than the prefix. One
            // character after the prefix is dropped as the separator. Example: prefix "s1" with
            // key "s1_speed" gives "speed", while key "s1x" gives an empty key.
            if (entry.getValue() instanceof String && key != null
                    && key.startsWith(prefix) && key.length() > prefix.length()) {
                res.put(key.substring(prefix.length() + 1),
                        entry.getValue() == null ? "" : ((String) entry.getValue()));
            }
        }

        return res;
    }

    private SceneDataBoard() {
    }

}
