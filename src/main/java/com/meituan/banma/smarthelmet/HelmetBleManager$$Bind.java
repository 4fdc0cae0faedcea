/*
 * Binds the two @SceneBind config fields of a HelmetBleManager instance. For each field it
 * subscribes a SceneConfigSubscriber, built from the instance and the field's name, to CmdCenter's
 * scene for that config class. If the field is still null after subscribing, it gets a new default
 * instance.
 */
package com.meituan.banma.smarthelmet;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.banma.smarthelmet.threshold.HelmetThresholdConfig;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;

public final class HelmetBleManager$$Bind implements ISceneBinder {
    public HelmetBleManager$$Bind(HelmetBleManager instance) {
        CmdCenter.getInstance().scene(HelmetThresholdConfig.class).subscribe(new SceneConfigSubscriber<>(instance, "helmetThresholdConfig"));
        if (instance.helmetThresholdConfig == null) {
            instance.helmetThresholdConfig = new HelmetThresholdConfig();
        }
        CmdCenter.getInstance().scene(HelmetWearConfig.class).subscribe(new SceneConfigSubscriber<>(instance, "helmetWearConfig"));
        if (instance.helmetWearConfig == null) {
            instance.helmetWearConfig = new HelmetWearConfig();
        }
    }
}
