package com.sankuai.sailor.infra.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.AppLogUrlBuilder;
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

import java.time.Duration;

/**
 * The app's start runs RaptorTask: code logging is set up with the app's log config, and a compass change hands
 * the same city, region and Raptor host to the monitor's and the code log's upload addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RaptorFlowTest {

    @Test
    public void startSetsUpCodeLogAndCompassTagsTheUploads() throws Exception {
        for (int i = 0; i < 50 && !CodeLog.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(CodeLog.isInitialized());
        assertEquals("515", CodeLog.getConfig().getAppId());

        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject(
                "{\"region\":\"HK\",\"cityId\":\"810000\",\"config\":{\"bizConfig\":{\"platformHosts\":{\"Raptor.url\":\"raptor.test\"}}}}"));
        I18nManager.getService().notifyCompassChange(new I18nCompassChangeEventParams(null, compass));

        assertEquals("https://raptor.test/broker-service/applog?cityid=810000&region=HK", AppLogUrlBuilder.buildAppLogUrl());
        assertEquals("raptor.test|810000|HK", MonitorUtils.getRaptorUrl() + "|" + MonitorUtils.getSessionId() + "|"
                + MonitorUtils.getChannelName());
    }
}
