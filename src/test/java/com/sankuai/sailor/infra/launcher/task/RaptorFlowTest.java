package com.sankuai.sailor.infra.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.AppLogUrlBuilder;
import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.MonitorUtils;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * The app's start runs RaptorTask: code logging is set up with the app's log config, and a compass change hands
 * the same city, region and Raptor host to the monitor's and the code log's upload addresses; an error code log
 * goes up at once to that host (the start's HTTPS broker stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RaptorFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void startSetsUpCodeLogAndCompassTagsTheUploads() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50 && !CodeLog.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(CodeLog.isInitialized());
        assertEquals("515", CodeLog.getConfig().getAppId());

        I18nCompassInfo compass = CompassManager2.compassInfo;
        String tags = "region=" + compass.getRegion(); // the start's compass names no city
        String host = standIns.broker.host();
        assertEquals("https://" + host + "/broker-service/applog?" + tags, AppLogUrlBuilder.buildAppLogUrl());
        assertEquals(host + "|" + compass.getCityId() + "|" + compass.getRegion(), MonitorUtils.getRaptorUrl() + "|"
                + MonitorUtils.getSessionId() + "|" + MonitorUtils.getChannelName());

        // an error code log goes up at once to the compass's Raptor host
        CodeLog.logErrorWithTag(RaptorFlowTest.class, "raptor flow", "code log error line");
        BrokerStandIn.Batch upload = standIns.broker.take(10000);
        assertNotNull(upload);
        assertTrue(upload.pathAndQuery.startsWith("/broker-service/applog?" + tags));
        assertTrue(upload.body.contains("code log error line"));
    }
}
