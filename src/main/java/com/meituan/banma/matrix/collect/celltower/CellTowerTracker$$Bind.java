package com.meituan.banma.matrix.collect.celltower;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

/**
 * Subscribes the tracker to LocationCollectConfig updates and makes sure it starts with a config.
 */
public final class CellTowerTracker$$Bind implements ISceneBinder {
    public CellTowerTracker$$Bind(CellTowerTracker obj) {
        // The subscriber sets the field by name, so "mCollectConfig" must match the field declared
        // in CellTowerTracker.
        CmdCenter.getInstance().scene(LocationCollectConfig.class).subscribe(new SceneConfigSubscriber(obj, "mCollectConfig"));
        // Falls back to a default config so init and the collectors can read mCollectConfig
        // without a null check.
        if (obj.mCollectConfig == null) {
            obj.mCollectConfig = new LocationCollectConfig();
        }
    }
}
