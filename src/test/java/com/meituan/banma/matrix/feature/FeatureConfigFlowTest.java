package com.meituan.banma.matrix.feature;

import android.app.Application;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The courier's load fetches the scene configs from the IoT back end (without the main screen, whose empty waybill
 * lists would have the daemon's waybill server, in this JVM, make the feature store before the daemon's start); the
 * one of the feature store switches its config fetch on, so the daemon's start asks the SDK's own host for the feature configs and the store reads a
 * feature's type from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeatureConfigFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void sceneConfigSwitchesOnTheFeatureConfigFetchOfTheDaemonsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        standIns.courier.iot.setScenes(3, "{\"MATRIX_KV_SCENE\":{\"FEATURE_MANAGE_SWITCH\":\"1\"}}");
        standIns.courier.iot.serveFeatures("{\"_test_speed\":{\"key\":\"_test_speed\",\"dataType\":{\"writeType\":\"double\"}}}");
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        MatrixFlowSetup.awaitStart();
        CourierManageModel.getInstance().fetchCourierInfo();
        MatrixFlowSetup.waitFor(300, () -> {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                CourierManageModel.getInstance().fetchCourierInfo();
            }
            return MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L) == 3;
        });

        ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
        CipStorage.init(app);
        new MatrixTask().execute(app);
        // the store reads the type of a feature from the configs fetched
        MatrixFlowSetup.waitFor(100, () -> MatrixKVConfig.getFeatureType("_test_speed") == double.class);
    }
}
