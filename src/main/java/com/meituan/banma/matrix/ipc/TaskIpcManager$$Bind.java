/*
 * Ties a TaskIpcManager's mConfig field to the EngineTaskConfig scene config, so pushed configs
 * are written into that field, and gives it a default EngineTaskConfig when none has been set yet.
 */
package com.meituan.banma.matrix.ipc;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class TaskIpcManager$$Bind implements ISceneBinder {

    public TaskIpcManager$$Bind(final TaskIpcManager taskipcmanager) {
        CmdCenter.getInstance().scene(EngineTaskConfig.class).subscribe(new SceneConfigSubscriber<EngineTaskConfig>(taskipcmanager,"mConfig"));
        if(taskipcmanager.mConfig == null){
            taskipcmanager.mConfig = new EngineTaskConfig();
        }
    }
}
