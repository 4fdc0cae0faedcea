package com.meituan.sankuai.navisdk.safety;

import static org.junit.Assert.assertFalse;

import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;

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
}
