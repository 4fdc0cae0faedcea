/*
 * Holds integer switches for the IoT engine scene, which is marked @Scene and identified by the
 * code "IOT_ENGINE_CONFIG". IotEngine$$Bind subscribes an instance of it to IotEngine. Instance
 * fields belong to each config object, while static fields are shared by the whole class.
 * IotEngine.init reads only static Python fields, and it treats the value 1 as on.
 */
package com.meituan.banma.matrix.iotengine;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IoTEngineConfig extends BaseSceneConfig {

    public int AUTO_FUSE_SWITCH = 0;
    public int FUSE_SWITCH = 0;
    public int TIMEOUT_RESTART_SWITCH = 0;
    public int THREAD_NAME_HASH_SWITCH = 1;
    public int FUSE_INFO_FROM_LOG = 0;
    /**
     * Stays null until assigned; each element describes one module's fuse rule.
     */
    public static ModuleFuseConfig[] MODULE_FUSE_RULES;

    public static int MODULE_FUSE_SWITCH = 0;

    public static int TASK_OPT_SWITCH = 1;

    public static int DATA_ADAPTER_SWITCH = 0;

    // ipc data provider优化
    public static int IPC_DATA_PROVIDER_SWITCH = 0;

    // python
    public static int PYTHON_ENGINE_FIX_OS_VERSION = 32;
    /**
     * IotEngine.init passes this to Python init as true only when it equals 1; any other value
     * means false.
     */
    public static int PYTHON_ENGINE_FORCE_64BIT = 1;
    public static int PYTHON_ENGINE_NEW_INSTALLER_SWITCH = 1;
    /**
     * Master switch: IotEngine.init starts the Python engine only when this is 1, so the default 0
     * leaves it off.
     */
    public static int PYTHON_ENGINE_SWITCH = 0;
    public static int PYTHON_ENGINE_RUNTIME_EXCEPTION_REPORT_SWITCH = 1;
    public static int PYTHON_ENGINE_PROJECT_VALIDATE_CHECK_SWITCH = 0;
    public static int PYTHON_PROJECT_OPT_SWITCH = 0;

    public int REPORT_RAPTOR_SWITCH = 1;


    @Override
    public String getSceneCode() {
        return "IOT_ENGINE_CONFIG";
    }

    @Override
    public int fetchTime(){
        return 1;
    }

}
