/*
 * Binds an IotModel's iotModelConfig field to scene configuration: it subscribes a
 * SceneConfigSubscriber for IoTModelConfig under that field name, then installs a default config
 * if the field is still null.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class IotModel$$Bind implements ISceneBinder {
    public IotModel$$Bind(IotModel obj) {
        CmdCenter.getInstance()
                .scene(IoTModelConfig.class)
                .subscribe(new SceneConfigSubscriber<>(obj, "iotModelConfig"));
        if (obj.iotModelConfig == null) {
            obj.iotModelConfig = new IoTModelConfig();
        }
    }
}
