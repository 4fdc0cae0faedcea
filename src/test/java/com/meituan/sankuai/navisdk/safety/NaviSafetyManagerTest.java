package com.meituan.sankuai.navisdk.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Riding safety on a device without the navigation engine library: init reports the failure (its
 * route planner and engine Horn still run) and the safety service does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviSafetyManagerTest {
    @Test
    public void initWithoutTheEngineLibraryFailsWithoutCrashing() {
        NaviSafetyManager manager = NaviSafetyManager.getInstance();
        assertFalse(manager.init(RuntimeEnvironment.getApplication(),
                new InfoProvider("rider-uuid", new InfoProvider.BizInfoProvider())));
        assertFalse(manager.isInitialized());
        assertFalse(manager.startNaviSafetyService(null));
    }

    @Test
    public void aCompassUpdateWithoutTheNaviHostKeepsTheServerUrl() throws Exception {
        NaviSafetyManager manager = NaviSafetyManager.getInstance();
        manager.setHostInfo(compass("{\"Map.naviURL\":\"https://navi.test\",\"Map.naviS3URL\":\"https://s3.test\"}"), false);
        assertEquals("https://navi.test/", manager.getMapServerUrl());

        manager.setHostInfo(compass("{}"), true);
        assertEquals("https://navi.test/", manager.getMapServerUrl());
    }

    private static I18nCompassInfo compass(String hosts) throws Exception {
        return new I18nCompassInfo(new JSONObject("{\"region\":\"GG\",\"config\":{\"bizConfig\":{\"platformHosts\":" + hosts + "}}}"));
    }
}
