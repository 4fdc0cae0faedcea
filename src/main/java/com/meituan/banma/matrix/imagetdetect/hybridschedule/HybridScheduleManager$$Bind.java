/*
 * Subscribes the host manager's trafficLightConfig field to TrafficLightConfig scene updates. If
 * the field is still null afterwards, it fills it with a default TrafficLightConfig so the host
 * can read it right away.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class HybridScheduleManager$$Bind implements ISceneBinder {

    public HybridScheduleManager$$Bind(HybridScheduleManager host) {
        CmdCenter.getInstance().scene(TrafficLightConfig.class)
                .subscribe(new SceneConfigSubscriber<TrafficLightConfig>(host, "trafficLightConfig"));

        if (host.trafficLightConfig == null) {
            host.trafficLightConfig = new TrafficLightConfig();
        }
    }
}
