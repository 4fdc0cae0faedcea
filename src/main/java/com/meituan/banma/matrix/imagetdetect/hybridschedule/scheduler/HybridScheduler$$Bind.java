/*
 * Wires a HybridScheduler to scene config: its constructor subscribes the scheduler's
 * trafficLightConfig field to TrafficLightConfig updates from the command center, then installs a
 * default TrafficLightConfig if the field is still null.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class HybridScheduler$$Bind implements ISceneBinder {

    public HybridScheduler$$Bind(final HybridScheduler obj) {
        CmdCenter.getInstance().scene(TrafficLightConfig.class)
                .subscribe(new SceneConfigSubscriber<>(obj, "trafficLightConfig"));
        if (obj.trafficLightConfig == null) {
            obj.trafficLightConfig = new TrafficLightConfig();
        }
    }
}
