package com.sankuai.sailor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The first screen of a run fetches the region (compass) config from the i18n server; a config of a newer version
 * than the bundled one is kept and becomes the one the app reads (its region list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CompassFlowTest {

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
}
