/*
 * Wires a LowFrequencySensorTracker to scene configuration. The constructor registers a
 * SceneConfigSubscriber for LowFrequencyCollectConfig, passing the target and the field name
 * "mCollectConfig". It then sets that field to a default config if it is still null.
 */
package com.meituan.banma.matrix.collect.sensor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class LowFrequencySensorTracker$$Bind implements ISceneBinder {
  public LowFrequencySensorTracker$$Bind(LowFrequencySensorTracker target) {
    CmdCenter.getInstance().scene(LowFrequencyCollectConfig.class).subscribe(new SceneConfigSubscriber<>(target, "mCollectConfig"));
    if (target.mCollectConfig == null) {
      target.mCollectConfig = new LowFrequencyCollectConfig();
    }
  }
}
