/*
 * Subscribes the target's featureRecordConfig field to the FeatureRecordConfig scene under the
 * name "featureRecordConfig".
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class FeatureConfigNotify$$Bind implements ISceneBinder {

    public FeatureConfigNotify$$Bind(final FeatureConfigNotify target) {
        CmdCenter.getInstance().scene(FeatureRecordConfig.class).subscribe(
                new SceneConfigSubscriber<FeatureRecordConfig>(target, "featureRecordConfig")
        );
        // Supplies a default when the subscription has not set the field yet, so the field is
        // non-null once this constructor returns.
        if (target.featureRecordConfig == null) {
            target.featureRecordConfig = new FeatureRecordConfig();
        }
    }

}
