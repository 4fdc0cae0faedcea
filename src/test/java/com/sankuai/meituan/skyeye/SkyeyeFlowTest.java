package com.sankuai.meituan.skyeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.passport.oversea.monitor.module.FirstVerificationMonitor;
import com.sankuai.meituan.skyeye.library.core.FlushTask;
import com.sankuai.meituan.skyeye.library.core.MonitorHolder;
import com.sankuai.meituan.skyeye.library.core.ReportDispatcher;
import com.sankuai.meituan.skyeye.library.core.RuleConfig;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start sets skyeye up (SkyeyeTask): a business anomaly report, such as the sign-in's failed first verification,
 * goes to Sniffer with the page it happened on; its Horn rules, fetched from the config server, switch reports off
 * or merge the same ones for a scheduled flush. The test waits on the monitor's own report thread and runs the flush on the scheduler's thread,
 * so no step depends on how fast a loaded machine is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SkyeyeFlowTest {
    private static final String PRODUCT = "skyeye_product_business_android";
    private static HornServerStandIn horn;

    /** Before Robolectric makes the app: the config server the app fetches its remote configs from. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        System.setProperty("horn.url", horn.base());
    }

    @Test
    public void reportsCarryTheirPageAndFollowTheHornRules() throws Exception {
        awaitStart();
        rules("{\"schedule_report\":false}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
        new FirstVerificationMonitor().reportFailed(null, 1001, "code expired");
        List<String> reports = reportsHandled();
        assertEquals(1, reports.size());
        String line = reports.get(0);
        assertTrue(line, line.contains("sniffer_normal") && line.contains("bid=skyeye_first_verification")
                && line.contains("first_verification_failed") && line.contains("judasId=" + page.getClass().getName())
                && line.contains("\"code\":1001"));

        rules("{\"other_business\":false}");
        ShadowLog.clear();
        new FirstVerificationMonitor().reportFailed(null, 1, "off");
        assertEquals(0, reportsHandled().size());

        // A flush period longer than the test: only the flush the test runs sends the merged report.
        rules("{\"schedule_report\":true,\"threshold\":600}");
        new FirstVerificationMonitor().reportFailed(null, 2, "same");
        new FirstVerificationMonitor().reportFailed(null, 2, "same");
        assertEquals(0, reportsHandled().size());
        ReportDispatcher.scheduler.submit(new FlushTask()).get();
        reports = sniffed();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("latency=2"));
    }

    /**
     * The start's skyeye step is done once its rules have a parser and the Horn registration, made under the
     * rules' lock right after, is over.
     */
    private static void awaitStart() throws InterruptedException {
        for (int i = 0; i < 1200 && RuleConfig.getInstance().parser == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(RuleConfig.getInstance().parser != null);
        synchronized (RuleConfig.getInstance()) {
        }
    }

    /** The config server serves new rules, which Horn's refresh of the product's type fetches. */
    private static void rules(String config) throws Exception {
        horn.put(PRODUCT, config);
        Horn.forceRefresh(Collections.singletonMap(PRODUCT, Collections.<String, Object>emptyMap()), null);
        Horn.EXECUTOR.submit(() -> { }).get();
    }

    /** The reports sent once the monitor's single report thread has handled every report made so far. */
    private static List<String> reportsHandled() throws Exception {
        MonitorHolder.getInstance().executor.submit(() -> { }).get();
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
