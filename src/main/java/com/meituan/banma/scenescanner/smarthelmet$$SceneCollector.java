/*
 * Returns a new list of the four helmet threshold config classes, built on each call in a fixed
 * order. HelmetJudgeConfig, one of them, is also the type HelmetManager$$Bind subscribes to.
 */
package com.meituan.banma.scenescanner;

import com.meituan.banma.sceneprocessor.ISceneCollector;
import com.meituan.banma.smarthelmet.threshold.HelmetAccidentConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetJudgeConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetThresholdConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;

import java.util.ArrayList;
import java.util.List;

public final class smarthelmet$$SceneCollector implements ISceneCollector {

    /**
     * A fresh list is returned each time, so changing it has no effect on later calls.
     */
    public static List<Class> getSceneClassList() {
        ArrayList<Class> sceneClassList = new ArrayList<>();
        sceneClassList.add(HelmetJudgeConfig.class);
        sceneClassList.add(HelmetWearConfig.class);
        sceneClassList.add(HelmetAccidentConfig.class);
        sceneClassList.add(HelmetThresholdConfig.class);
        return sceneClassList;
    }
}
