/*
 * Subscribes a HighFrequencySensorTracker's mCollectConfig field, by name, to scene config updates
 * from CmdCenter. If no config has been delivered by the end of the constructor, it installs a
 * default config.
 */
package com.meituan.banma.matrix.collect.sensor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

/**
 * AutoBinder for {@link HighFrequencySensorTracker}
 */
public final class HighFrequencySensorTracker$$Bind implements ISceneBinder {
    public HighFrequencySensorTracker$$Bind(HighFrequencySensorTracker target) {
        CmdCenter.getInstance().scene(HighFrequencyCollectConfig.class).subscribe(new SceneConfigSubscriber<HighFrequencyCollectConfig>(target, "mCollectConfig"));
        // Leaves mCollectConfig non-null after binding, because init and getPeriod dereference it
        // without checks.
        if (target.mCollectConfig== null) {
            target.mCollectConfig = new HighFrequencyCollectConfig();
        }
    }
}
