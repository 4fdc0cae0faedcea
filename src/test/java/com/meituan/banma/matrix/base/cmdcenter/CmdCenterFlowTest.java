package com.meituan.banma.matrix.base.cmdcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's start registers the scene configs named in assets/scene; once the courier is loaded the host stores the rider and
 * asks for them (launchFetch), the IoT back end (loopback stand-in) answers, and the values are bound to the configs' fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CmdCenterFlowTest {

    @Test
    public void fetchedSceneValuesAreBoundToConfigFields() throws Exception {
        for (int i = 0; i < 300 && !Matrix.getInstance().initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(CmdCenter.getInstance().getSceneConfigs().size() > 1);
        EngineTaskConfig config = CmdCenter.getInstance().sceneConfig(EngineTaskConfig.class);
        assertEquals(1, config.ENGINE_TASK_TRIGGER_SWITCH);
        IotServerStandIn server = new IotServerStandIn();
        try {
            server.setScenes(7, "{\"IOT_ENGINE_CONFIG\":{\"ENGINE_TASK_TRIGGER_SWITCH\":0}}");
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            User user = new User();
            user.id = 77L;
            user.userId = "77";
            user.token = "t-77";
            PassportStorage.saveLoginState(user, 1);
            CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77,\"mtUserToken\":\"t-77\"}");

            CmdCenter.getInstance().launchFetch();
            for (int i = 0; i < 50 && config.ENGINE_TASK_TRIGGER_SWITCH == 1; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(0, config.ENGINE_TASK_TRIGGER_SWITCH);
        } finally {
            server.stop();
        }
    }
}
