package com.meituan.banma.matrix.base.cmdcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The app's start registers the scene configs named in assets/scene; once the courier is loaded the host stores the rider and
 * asks for them (launchFetch), the IoT back end (loopback stand-in) answers, and the values are bound to the configs' fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CmdCenterFlowTest {

    @Test
    public void fetchedSceneValuesAreBoundToConfigFields() throws Exception {
        MatrixFlowSetup.awaitStart();
        assertTrue(CmdCenter.getInstance().getSceneConfigs().size() > 1);
        EngineTaskConfig config = CmdCenter.getInstance().sceneConfig(EngineTaskConfig.class);
        assertEquals(1, config.ENGINE_TASK_TRIGGER_SWITCH);
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            server.setScenes(7, "{\"IOT_ENGINE_CONFIG\":{\"ENGINE_TASK_TRIGGER_SWITCH\":0}}");
            PassportStorage.saveLoginState(user, 1);

            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(50, () -> config.ENGINE_TASK_TRIGGER_SWITCH != 1);
            assertEquals(0, config.ENGINE_TASK_TRIGGER_SWITCH);
        } finally {
            server.stop();
        }
    }
}
