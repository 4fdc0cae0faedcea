/*
 * Subscribes WifiTracker to WifiCollectConfig scene updates, which are written into its
 * mCollectConfig field by name. It then supplies a default config when none has been set yet.
 */
package com.meituan.banma.matrix.collect.wifi;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class WifiTracker$$Bind implements ISceneBinder {

    public WifiTracker$$Bind(com.meituan.banma.matrix.collect.wifi.WifiTracker context) {
        CmdCenter.getInstance()
            .scene(WifiCollectConfig.class)
            .subscribe(new SceneConfigSubscriber<WifiCollectConfig>(context, "mCollectConfig"));

        // Filled here because WifiTracker methods such as init, handleMessage and
        // uploadLocateExtData read mCollectConfig without a null check.
        if (context.mCollectConfig == null) {
            context.mCollectConfig = new WifiCollectConfig();
        }
    }
}
