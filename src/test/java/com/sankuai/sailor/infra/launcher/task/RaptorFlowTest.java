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
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

/**
 * The app's start runs RaptorTask: code logging is set up with the app's log config, and a compass change hands
 * the same city, region and Raptor host to the monitor's and the code log's upload addresses; an error code log
 * goes up at once to that host (the HTTPS broker stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RaptorFlowTest {

    @Test
    public void startSetsUpCodeLogAndCompassTagsTheUploads() throws Exception {
        for (int i = 0; i < 50 && !CodeLog.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(CodeLog.isInitialized());
        assertEquals("515", CodeLog.getConfig().getAppId());

        BrokerStandIn broker = new BrokerStandIn(true);
        HttpsURLConnection.setDefaultSSLSocketFactory(broker.sslContext().getSocketFactory());
        try {
            I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "HK").put("cityId", "810000")
                    .put("config", new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Raptor.url", broker.host())))));
            I18nManager.getService().notifyCompassChange(new I18nCompassChangeEventParams(null, compass));

            assertEquals("https://" + broker.host() + "/broker-service/applog?cityid=810000&region=HK",
                    AppLogUrlBuilder.buildAppLogUrl());
            assertEquals(broker.host() + "|810000|HK", MonitorUtils.getRaptorUrl() + "|" + MonitorUtils.getSessionId()
                    + "|" + MonitorUtils.getChannelName());

            // an error code log goes up at once to the compass's Raptor host
            CodeLog.logErrorWithTag(RaptorFlowTest.class, "raptor flow", "code log error line");
            BrokerStandIn.Batch upload = broker.take(10000);
            assertNotNull(upload);
            assertTrue(upload.pathAndQuery.startsWith("/broker-service/applog?cityid=810000&region=HK"));
            assertTrue(upload.body.contains("code log error line"));
        } finally {
            broker.stop();
        }
    }
}
