/*
 * Subscribes the tracker's mCollectConfig field, by name, to LocationCollectConfig scene updates,
 * then fills it with a default config if it is still null, so tracker code that reads the config
 * without null checks finds an object.
 */
package com.meituan.banma.matrix.collect.satellite;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class SatelliteTracker$$Bind implements ISceneBinder {
  public SatelliteTracker$$Bind(final SatelliteTracker target) {
    CmdCenter.getInstance().scene(LocationCollectConfig.class)
        .subscribe(new SceneConfigSubscriber<com.meituan.banma.matrix.config.LocationCollectConfig>(target, "mCollectConfig"));
    if (target.mCollectConfig == null) target.mCollectConfig = new com.meituan.banma.matrix.config.LocationCollectConfig();
  }
}
