package com.meituan.banma.matrix.collect.sensor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.WaybillDaemonService;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/**
 * Low-frequency sensor collection as the app drives it: with the scene config's collect and report switches on, the
 * rider going on duty makes the daemon register the configured sensors; their readings are sampled each interval and
 * go up through the link to the IoT back end (loopback stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SensorCollectFlowTest {

    @Test
    public void onDutyReadingsReachTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !Matrix.getInstance().initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Android creates the daemon's service for the client's bind; Robolectric is told which service answers it
        Intent bind = new Intent(app, WaybillDaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WaybillDaemonService.class),
                Robolectric.buildService(WaybillDaemonService.class, bind).create().get().onBind(bind));
        WaybillClient.getInstance().stop(app);
        WaybillClient.getInstance().start(app);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors.addSensor(pressure);
        IotServerStandIn server = new IotServerStandIn();
        try {
            server.setScenes(4, "{\"MATRIX_LOW_FREQUENCY\":{\"collectSwitch\":1,\"reportSwitch\":1,\"collectFrequency\":200}}");
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77,\"mtUserToken\":\"t-77\"}");
            Link.setReportHearBeatInterval(1);
            User user = new User();
            user.id = 77L;
            user.userId = "77";
            user.token = "t-77";
            UserCenter.getInstance(app).loginSuccess(user, 1);
            CmdCenter.getInstance().launchFetch();
            for (int i = 0; i < 100 && !LowFrequencySensorTracker.getInstance().collectSwitchOn(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }

            MatrixManager.onRiderStatusChange(1);
            for (int i = 0; i < 50 && sensors.getListeners().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure)
                    .setValues(new float[]{1013.25f}).setAccuracy(3).setTimestamp(1).build());
            IotServerStandIn.Upload upload = null;
            for (int i = 0; i < 150 && (upload == null || !upload.items.contains("1013.25")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                upload = server.nextUpload(50);
            }
            assertNotNull(upload);
            assertTrue(upload.items, upload.items.contains("1013.25"));
        } finally {
            server.stop();
        }
    }
}
