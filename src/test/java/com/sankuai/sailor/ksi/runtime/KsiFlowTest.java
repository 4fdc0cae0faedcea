package com.sankuai.sailor.ksi.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRegistry;
import com.meituan.msi.metrics.ApiReportDispatcher;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * KSI on MSI: MSI's first use starts its init modules, KSI's among them (ServiceLoader "ksi_module_init"), which
 * hands MSI the courier app's info and puts KSI's reporter behind MSI's API-call reports: a reported call goes out
 * as an "apiCall" log tagged with the app's platform and its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class KsiFlowTest {

    @Test
    public void firstMsiUseStartsKsiWhoseReporterTagsApiCalls() {
        ApiRegistry.ensureInit();
        assertEquals("keeta", MsiEnvironment.appInfo.getAppName());
        assertEquals("515", MsiEnvironment.appInfo.getAppId());

        ShadowLog.clear();
        ApiReportDispatcher.ApiCallRecord record = new ApiReportDispatcher.ApiCallRecord();
        record.setApiName("getLocation");
        record.setType(1);
        record.setCallSource("orderPage");
        ApiReportDispatcher.reportApiCall(record);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String text = String.valueOf(item.msg);
            if ("Babel".equals(item.tag) && text.contains("tag=apiCall")) {
                assertTrue(text, text.contains("slPlatform=Android") && text.contains("callAPISource=orderPage")
                        && text.contains("apiName=getLocation") && text.contains("source=mrn"));
                reported = true;
            }
        }
        assertTrue(reported);
    }
}
