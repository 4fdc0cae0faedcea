/*
 * Subscribes FeatureIPC's featureKVConfig field to MatrixKVConfig scene updates from CmdCenter and
 * makes sure the field is not null once construction ends.
 */
package com.meituan.banma.matrix.ipc;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

/**
 * 为FeatureIPC中注解了@SceneBind的字段完成订阅等绑定操作.
 */
public final class FeatureIPC$$Bind implements ISceneBinder {

    /**
     * @param target FeatureIPC的实例
     */
    public FeatureIPC$$Bind(final FeatureIPC target) {
        // 订阅MatrixKVConfig, 写入target的featureKVConfig字段
        CmdCenter.getInstance().scene(MatrixKVConfig.class)
                .subscribe(new SceneConfigSubscriber<>(target, "featureKVConfig"));
        // 尚无配置时使用默认配置, 避免字段为空
        if (target.featureKVConfig == null) {
            // The subscriber is given the field by its name string, so renaming the field in
            // FeatureIPC also requires changing that string.
            target.featureKVConfig = new MatrixKVConfig();
        }
    }
}
