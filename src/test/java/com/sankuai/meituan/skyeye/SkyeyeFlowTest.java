package com.sankuai.meituan.skyeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.oversea.monitor.module.FirstVerificationMonitor;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start sets skyeye up (SkyeyeTask): a business anomaly report, such as the sign-in's failed first verification,
 * goes to Sniffer with the page it happened on; its Horn rules switch reports off or merge the same ones for a
 * scheduled flush.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SkyeyeFlowTest {
    private static final String PRODUCT = "skyeye_product_business_android";

    @Test
    public void aFailedVerificationIsReportedWithItsPage() throws InterruptedException {
        awaitStart();
        rules("{\"schedule_report\":false}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
        new FirstVerificationMonitor().reportFailed(null, 1001, "code expired");
        List<String> reports = awaitReports(1);
        String line = reports.get(0);
        assertTrue(line, line.contains("sniffer_normal") && line.contains("bid=skyeye_first_verification")
                && line.contains("first_verification_failed") && line.contains("judasId=" + page.getClass().getName())
                && line.contains("\"code\":1001"));
    }

    @Test
    public void hornRulesSwitchReportsOffOrMergeThem() throws InterruptedException {
        awaitStart();
        rules("{\"other_business\":false}");
        ShadowLog.clear();
        new FirstVerificationMonitor().reportFailed(null, 1, "off");
        // The report may be taken after the call returns: give it time to meet the "off" rule on a loaded machine.
        Thread.sleep(2000);
        assertEquals(0, sniffed().size());

        rules("{\"schedule_report\":true,\"threshold\":1}");
        new FirstVerificationMonitor().reportFailed(null, 2, "same");
        new FirstVerificationMonitor().reportFailed(null, 2, "same");
        List<String> reports = awaitReports(1);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("latency=2"));
    }

    private static void awaitStart() throws InterruptedException {
        for (int i = 0; i < 100 && !SkyeyeCore.isInitialized(); i++) {
            Thread.sleep(50);
        }
        assertTrue(SkyeyeCore.isInitialized());
    }

    private static void rules(String config) {
        for (HornCallback subscriber : Horn.CALLBACKS.get(PRODUCT)) {
            subscriber.onChanged(true, config);
        }
    }

    /** Merged reports leave on the flush's period, which the first scheduled report fixed (10 s without a rule). */
    private static List<String> awaitReports(int count) throws InterruptedException {
        for (int i = 0; i < 260 && sniffed().size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return sniffed();
    }

    private static List<String> sniffed() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Babel")) {
            if (item.msg.contains("skyeye_first_verification")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
