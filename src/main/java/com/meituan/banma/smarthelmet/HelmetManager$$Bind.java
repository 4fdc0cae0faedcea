/*
 * Wires HelmetManager.judgeConfig to scene config updates. The constructor subscribes a
 * SceneConfigSubscriber that names the field by the string "judgeConfig", then puts in a default
 * HelmetJudgeConfig if the field is still null. The field is therefore non-null once the
 * constructor returns.
 */
package com.meituan.banma.smarthelmet;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.banma.smarthelmet.threshold.HelmetJudgeConfig;

public final class HelmetManager$$Bind implements ISceneBinder {

    public HelmetManager$$Bind(HelmetManager target) {
        CmdCenter.getInstance().scene(HelmetJudgeConfig.class).subscribe(new SceneConfigSubscriber<>(target, "judgeConfig"));
        if (target.judgeConfig == null) {
            target.judgeConfig = new HelmetJudgeConfig();
        }
    }
}
