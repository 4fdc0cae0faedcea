package com.meituan.banma.matrix.feature;

import android.app.Application;

import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A cloud feature as the IoT back end hands it on: the algorithm deploy config names a model whose feature config asks
 * for a cloud feature on a waybill's accept; the accept the app sends reaches the daemon, whose cloud feature proxy asks
 * the SDK's own host for it and caches the answer in the feature pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudFeatureFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void acceptedWaybillFetchesItsCloudFeature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServerStandIn iot = standIns.pointAt(app).courier.iot;
        iot.serveCloudFeature("_poi_wait_time", 420);
        JSONObject model = new JSONObject().put("modelKey", "wait_alg").put("version", "1").put("environmentType", 1)
                .put("model", "{}").put("startCfg", "{\"triggerExp\":\"1\",\"eventKeyList\":[\"riderStatusOn\"]}")
                .put("featureCfg", "[{\"keyEvent\":\"acceptSuc\",\"keyList\":\"_poi_wait_time\"}]");
        iot.setScenes(5, new JSONObject().put("ALG_DYNAMIC_DEPLOY", new JSONObject()
                .put("MODEL_wait_alg", model.toString()).put("SWITCH_wait_alg", "1.0")).toString());
        PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(iot), 1);
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);

        ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
        CipStorage.init(app);
        new MatrixTask().execute(app);
        AtomicBoolean deployed = new AtomicBoolean();
        MatrixEventBus.getInstance().getWriteObservable(AlgEvent.MatrixConfigEvent.class,
                AlgEvent.MatrixConfigEvent.CLOUD_FEATURE_CONFIG_FETCHED).subscribe(event -> deployed.set(true));
        CmdCenter.getInstance().launchFetch();
        MatrixFlowSetup.waitFor(300, deployed::get);

        AppUtils2.sendAcceptEvent("5001");
        MatrixFlowSetup.waitFor(100, () -> feature().contains("420"));
    }

    private static String feature() {
        Object value = FeatureManager.getInstance().getNewFeatureByCount("_poi_wait_time", 1);
        return value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
    }
}
