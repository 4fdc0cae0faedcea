/*
 * Connects IotEngineMonitorNew to scene config. It subscribes the monitor to IotMonitorConfig
 * updates under the field name "iotMonitorConfig", then assigns a default instance if that field
 * is still null, so the field is non-null when this constructor returns.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class IotEngineMonitorNew$$Bind implements ISceneBinder {

    public IotEngineMonitorNew$$Bind(IotEngineMonitorNew subscriber) {

        CmdCenter.getInstance().scene(IotMonitorConfig.class).subscribe(new
                SceneConfigSubscriber<>(subscriber, "iotMonitorConfig"));

        if (subscriber.iotMonitorConfig == null) {
            subscriber.iotMonitorConfig = new IotMonitorConfig();
        }
    }
}
