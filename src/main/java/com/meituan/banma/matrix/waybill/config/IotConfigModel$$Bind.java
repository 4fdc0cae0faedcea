/*
 * Subscribes each of the four config fields of an IotConfigModel to its scene in CmdCenter, keyed
 * by the config class and the field's name, then gives any field still null a fresh default
 * instance.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class IotConfigModel$$Bind implements ISceneBinder {
    public IotConfigModel$$Bind(IotConfigModel obj) {
        // The string must equal the field name, so renaming a field in IotConfigModel means
        // changing its string here too.
        CmdCenter.getInstance().scene(IotFetchConfig.class).subscribe(new SceneConfigSubscriber<>(obj, "iotFetchConfig"));
        // The model's getters dereference these fields without checks, so a default-valued object
        // is installed whenever the subscribe call left the field null.
        if (obj.iotFetchConfig == null) {
            obj.iotFetchConfig = new IotFetchConfig();
        }
        CmdCenter.getInstance().scene(IotDeliveryConfig.class).subscribe(new SceneConfigSubscriber<>(obj, "iotDeliveryConfig"));
        if (obj.iotDeliveryConfig == null) {
            obj.iotDeliveryConfig = new IotDeliveryConfig();
        }
        CmdCenter.getInstance().scene(IotPoiDetectConfig.class).subscribe(new SceneConfigSubscriber<>(obj, "poiDetectConfig"));
        if (obj.poiDetectConfig == null) {
            obj.poiDetectConfig = new IotPoiDetectConfig();
        }
        CmdCenter.getInstance().scene(IotUserDetectConfig.class).subscribe(new SceneConfigSubscriber<>(obj, "userDetectConfig"));
        if (obj.userDetectConfig == null) {
            obj.userDetectConfig = new IotUserDetectConfig();
        }
    }
}
