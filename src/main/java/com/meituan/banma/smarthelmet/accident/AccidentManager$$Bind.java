/*
 * Subscribes the given AccidentManager's mHelmetAccidentConfig field to scene config updates, then
 * puts a default config there if the field is still null.
 */
package com.meituan.banma.smarthelmet.accident;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.banma.smarthelmet.threshold.HelmetAccidentConfig;

public final class AccidentManager$$Bind implements ISceneBinder {

    public AccidentManager$$Bind(final AccidentManager target) {

        // 配置项订阅
        CmdCenter.getInstance().scene(HelmetAccidentConfig.class)
                .subscribe(new SceneConfigSubscriber<HelmetAccidentConfig>(target, "mHelmetAccidentConfig"));

        // The default means readers of the field, such as isAccidentSwitchOn, get a config object
        // even when the subscription left it null.
        if (target.mHelmetAccidentConfig == null) {
            target.mHelmetAccidentConfig = new HelmetAccidentConfig();
        }
    }
}
