/*
 * Scene config identified by the code "IOT_ENGINE_CONFIG", holding two int switches that both
 * default to 1.
 */
package com.meituan.banma.matrix.ipc.taskipc.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class EngineTaskConfig extends BaseSceneConfig {

    public int ENGINE_TASK_TRIGGER_SWITCH = 1;

    public int MATRIX_IPC_TASK_TIMEOUT_CHECK = 1;

    @Override
    public String getSceneCode() {
        return "IOT_ENGINE_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }
}
