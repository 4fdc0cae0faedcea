package com.meituan.banma.matrix.collect.sensor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors.addSensor(pressure);
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            server.setScenes(4, "{\"MATRIX_LOW_FREQUENCY\":{\"collectSwitch\":1,\"reportSwitch\":1,\"collectFrequency\":200}}");
            Link.setReportHearBeatInterval(1);
            UserCenter.getInstance(app).loginSuccess(user, 1);
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(100, () -> LowFrequencySensorTracker.getInstance().collectSwitchOn());

            MatrixManager.onRiderStatusChange(1);
            MatrixFlowSetup.waitFor(50, () -> !sensors.getListeners().isEmpty());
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
