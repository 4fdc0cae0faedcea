package com.sankuai.sailor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.MonitorSwitch;
import com.dianping.monitor.impl.MetricSenderImpl;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * The first screen of a run fetches the region (compass) config from the i18n server; a config of a newer version
 * than the bundled one is kept and becomes the one the app reads (its region list). The compass's setup steps go to
 * the monitor as metrics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CompassFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void firstScreenFetchesTheNewerRegionConfig() throws Exception {
        CompassServerStandIn server = new CompassServerStandIn();
        try {
            server.setConfig(new JSONObject().put("version", "2.0.0")
                    .put("regions", new JSONArray().put(new JSONObject().put("region", "GG"))
                            .put(new JSONObject().put("region", "HK"))));
            CompassManager2.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("i18n.i18n.host", server.base())))));
            assertEquals("[\"GG\"]", CompassManager.getInstance().getRegionList().toString());

            Robolectric.buildActivity(Activity.class).setup();
            JSONObject request = server.nextRequest(5000);
            assertNotNull(request);
            assertTrue(request.has("token"));
            for (int i = 0; i < 100 && !"2.0.0".equals(CompassManager.getInstance().data.getVersion()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("[\"GG\",\"HK\"]", CompassManager.getInstance().getRegionList().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void compassSetupIsReportedToTheMonitor() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        // The start's compass setup reports its steps as metrics; they leave with the monitor's next upload, once the
        // compass has named the region's monitor host.
        BrokerStandIn.Batch upload = null;
        for (int i = 0; i < 50 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (MonitorSwitch.isLocationEnabled()) {
                MetricSenderImpl.getInstance(RuntimeEnvironment.getApplication()).flush(); // the upload timer's turn
            }
            upload = standIns.broker.take(100);
            if (upload != null && !upload.body.contains("CompassSetupBegin")) {
                upload = null;
            }
        }
        assertNotNull(upload);
        assertTrue(upload.body.contains("CompassSetupReadLocationCache"));
    }

    @Test
    public void theCompassKeyReadBeforeTheCompassTaskIsSetIsNull() {
        I18nCompassTask.CompassCallbackImpl task = DataServiceUtils.compassTask;
        DataServiceUtils.compassTask = null;
        try {
            assertNull(CompassManager2.getCompassKey());
        } finally {
            DataServiceUtils.compassTask = task;
        }
    }
}
