/*
 * Connects IotEngine to scene configuration. It subscribes the engine's iotEngineConfig field to
 * IoTEngineConfig updates, then fills in a default instance if the field is still null when the
 * constructor returns.
 */
package com.meituan.banma.matrix.iotengine;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class IotEngine$$Bind implements ISceneBinder {
    public IotEngine$$Bind(IotEngine engine) {
        CmdCenter.getInstance().scene(IoTEngineConfig.class).subscribe(new SceneConfigSubscriber<>(engine, "iotEngineConfig"));
        if (engine.iotEngineConfig == null)
            engine.iotEngineConfig = new IoTEngineConfig();
    }
}
