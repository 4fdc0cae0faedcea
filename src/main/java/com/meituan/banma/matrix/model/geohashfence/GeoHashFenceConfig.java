/*
 * Scene configuration holding the tunable limits that GeoHashFence and GeoHashFenceManager read as
 * static fields.
 */
package com.meituan.banma.matrix.model.geohashfence;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class GeoHashFenceConfig extends BaseSceneConfig {
    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        return "IOT_MODEL_CONFIG";
    }

    // 单位：分钟
    public static int CROSSROAD_MODEL_DOWNLOAD_INTERVAL = 10;

    // 单位：天
    public static int CROSSROAD_MODEL_CHECK_INTERVAL = 7;

    // 1 表示启用LRU清理
    public static int CROSSROAD_MODEL_CLEAN_SWITCH = 0;

    /**
     * Prefix count above which LRU cleanup deletes stale models.
     */
    public static int CROSSROAD_MODEL_CLEAN_COUNT = 20;

    // 单位：分钟
    public static int CROSSROAD_MODEL_CLEAN_TIME = 24 * 60;


    /**
     * Model keys that init registers; null or empty means no fences and no bridge.
     */
    public static String[] GEO_HASH_FENCE;
}
