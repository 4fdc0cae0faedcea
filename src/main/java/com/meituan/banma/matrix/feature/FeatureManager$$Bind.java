/*
 * Subscribes FeatureManager's featureKVConfig field to MatrixKVConfig scene updates through
 * CmdCenter, and gives the field a default instance so it is non-null once construction ends.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class FeatureManager$$Bind
implements ISceneBinder {
    public FeatureManager$$Bind(final FeatureManager binder) {
        CmdCenter.getInstance().scene(MatrixKVConfig.class).subscribe(new SceneConfigSubscriber<>(binder, "featureKVConfig"));
        // This check runs after subscribing, so a value the subscription has already set is kept
        // rather than replaced.
        if (binder.featureKVConfig == null) {
            binder.featureKVConfig = new MatrixKVConfig();
        }
    }
}
