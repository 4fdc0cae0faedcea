/*
 * Singleton holding the scene-driven FeatureRecordConfig; the constructor starts the binding
 * through SceneBinding.bind, which runs when the holder class creates the instance.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.sceneprocessor.SceneBind;

public class FeatureConfigNotify {
    @SceneBind
    public FeatureRecordConfig featureRecordConfig;

    public static FeatureConfigNotify getInstance() {
        return FeatureConfigNotifyHolder.instance;
    }

    private FeatureConfigNotify() {
        SceneBinding.bind(this);
    }

    /**
     * Does nothing itself; reaching it through getInstance is what creates the instance and runs
     * the binding.
     */
    public void init() {

    }

    public static class FeatureConfigNotifyHolder {
        private static FeatureConfigNotify instance = new FeatureConfigNotify();

        private FeatureConfigNotifyHolder() {
        }
    }
}
