package com.meituan.android.common.sniffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnifferProxyTest {

    @Test
    public void smellIsReportedThroughBabelWithItsFields() {
        ShadowLog.clear();
        SnifferProxy.getSniffer().smell("biz_city_controller", "city_controller_locate_exception", "locate_sdk_fail");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Babel");
        assertEquals(1, logs.size());
        String line = logs.get(0).msg;
        assertTrue(line, line.contains("sniffer_smell") && line.contains("locate_sdk_fail")
                && line.contains("city_controller_locate_exception") && line.contains("latency=1"));
    }

    @Test
    public void givenLatencyIsReported() {
        ShadowLog.clear();
        SnifferProxy.getSniffer().normal("biz_city_controller", "city_controller_locate", "locate_ok", 250L);
        SnifferProxy.getSniffer().smell("biz_city_controller", "city_controller_locate", "locate_slow", null, null, 480L);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Babel");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("latency=250"));
        assertTrue(logs.get(1).msg, logs.get(1).msg.contains("latency=480"));
    }

    @Test
    public void businessReportsCarryTheModuleAndTheConfiguredCityAndUser() {
        Sniffer.init(org.robolectric.RuntimeEnvironment.getApplication(), new SnifferConfig() {
            @Override
            public String getCityId() {
                return "city-7";
            }

            @Override
            public String getUserId() {
                return "user-9";
            }
        });
        ShadowLog.clear();
        Sniffer.smell("ocean", "serviceloader", "error", "load failed", "stack");
        String line = ShadowLog.getLogsForTag("Babel").get(0).msg;
        assertTrue(line, line.contains("sniffer_smell") && line.contains("module=serviceloader")
                && line.contains("cityId=city-7") && line.contains("userId=user-9") && line.contains("bid=ocean"));
    }
}
