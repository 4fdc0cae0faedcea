/*
 * Scene configuration for model handling, identified by the scene code IOT_MODEL_CONFIG with a
 * fetchTime of 1; the instance fields hold per-object defaults, while the static fields are shared
 * by every instance and are read and written through the class.
 */
package com.meituan.banma.matrix.model;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IoTModelConfig extends BaseSceneConfig {
    // S3模型缓存最大数量
    public int S3_MODEL_CACHE_MAX_SIZE = 10;
    // S3模型缓存过期时间
    public int S3_MODEL_CACHE_EXPIRE_TIME = 1;
    // 是否预加载模型
    public int MODEL_PRELOAD_SWITCH = 1;
    // 灰度模型开关
    public int MODEL_DRAINAGE_SWITCH = 0;

    public static String[] COMMON_DETECT_MODEL;
    // 常规检测模型的检查间隔
    public static int COMMON_DETECT_MODEL_CHECK_INTERVAL = 1440;

    public static int MODEL_RELEASE_OPT_SWITCH = 1;

    public static int MODEL_UNZIP_ERROR_SWITCH = 1;

    /**
     * Being final, this stays 1 and cannot be changed at runtime.
     */
    public static final int DRAINAGE_REALTIME_DEGRADE_SWITCH = 1;
    // 模型下载后是否对模型文件检查的开关 0;-- 不校验 1;-- 校验
    public int MODEL_DOWNLOAD_CHECK_SWITCH = 0;

    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        return "IOT_MODEL_CONFIG";
    }

}
