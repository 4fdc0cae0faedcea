/*
 * Holds one collection-frequency setting for the helmet algorithm scene, default 4, and returns 1
 * from fetchTime like the other helmet configs.
 */
package com.meituan.banma.smarthelmet.threshold;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class HelmetJudgeConfig extends BaseSceneConfig {

    public int ALGO_HELMET_COLLECT_FREQ = 4;

    @Override
    public String getSceneCode() {
        return "SELFALGO_HELMET_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }
}
