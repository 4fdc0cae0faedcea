package com.sankuai.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.utils.CipStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** What the battery monitor records at a cold start when the remote config turns it on. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private final MetricsRemoteConfigV2.BatteryBean enable =
            MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getBatteryConfig().batteryEnable;

    @After
    public void off() {
        enable.enable = false;
        enable.rate = 0;
    }

    @Test
    public void anEnabledColdStartRecordsTodayAndKeepsTheProvider() {
        final Application app = RuntimeEnvironment.getApplication();
        enable.enable = true;
        enable.rate = 1;
        BatteryInfoProvider provider = new BatteryInfoProvider() {
            public Context getAppContext() {
                return app;
            }

            public HashMap buildParams() {
                return new HashMap();
            }
        };
        BatteryMonitor.getInstance().init(app, provider);
        assertTrue(BatteryMonitor.getInstance().initialized);
        assertEquals(provider, BatteryMonitor.initCallback);
        assertEquals(TimeUtil.currentSysDate(), CipStorageUtils.getString(app, "last_cold_start_date", ""));
    }
}
