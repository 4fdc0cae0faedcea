package com.meituan.banma.matrix.collect.ble;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

/**
 * Subscribes the tracker to BleCollectConfig updates and makes sure it starts with a config.
 */
public final class BleTracker$$Bind implements ISceneBinder {
    public BleTracker$$Bind(BleTracker obj) {
        // The subscriber sets the field by name, so "mCollectConfig" must match the field declared
        // in BleTracker.
        CmdCenter.getInstance().scene(BleCollectConfig.class).subscribe(new SceneConfigSubscriber(obj, "mCollectConfig"));
        // Falls back to a default config so callers can read mCollectConfig without a null check.
        if (obj.mCollectConfig == null) {
            obj.mCollectConfig = new BleCollectConfig();
        }
    }
}
