/*
 * Wires AlgDeployManager to scene config pushes: it subscribes the target's config field by name,
 * then makes sure the field holds an AlgDeployConfig.
 */
package com.meituan.banma.matrix.algdeploy;

import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class AlgDeployManager$$Bind implements ISceneBinder {
    public AlgDeployManager$$Bind(AlgDeployManager target) {
        CmdCenter.getInstance().scene(AlgDeployConfig.class).subscribe(new SceneConfigSubscriber<>(target, "algDeployConfig"));
        // Ensures the field is non-null even before any scene config has been delivered.
        if (target.algDeployConfig == null) {
            target.algDeployConfig = new AlgDeployConfig();
        }
    }
}
