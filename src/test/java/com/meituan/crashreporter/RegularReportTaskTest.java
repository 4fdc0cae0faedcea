package com.meituan.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.snare.CrashPaths;
import com.meituan.snare.CrashReportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * The crash reporter's 60-second pass (what CrashReporter.start schedules): it sends the tombstones waiting in the
 * crash folder and then logs how many crashes went out since the last pass.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularReportTaskTest {

    @Test
    public void aRegularPassSendsWaitingCrashesAndLogsTheirCount() throws Exception {
        CrashReportManager manager = new CrashReportManager();
        CrashReportManager.sInstance = manager;
        manager.context = RuntimeEnvironment.getApplication();
        File tombstone = new File(CrashPaths.INSTANCE.getTombstonePath("Java-crash"));
        Files.write(tombstone.toPath(), "Crash type: java\nIllegalStateException: waybill".getBytes("UTF-8"));
        CrashReporterManager reporter = CrashReporterManager.getInstance();
        reporter.crashFilter = null;
        reporter.reportedSinceRegular.set(0);

        new RegularReportTask(reporter).run();

        assertFalse(tombstone.exists());
        assertEquals(0, reporter.reportedSinceRegular.get());
        String sent = null;
        String count = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Babel")) {
            sent = item.msg.contains("IllegalStateException: waybill") ? item.msg : sent;
            count = item.msg.contains("crash_report_count") ? item.msg : count;
        }
        assertEquals(true, sent != null && sent.contains("tag=crash,"));
        assertEquals(true, count != null && count.contains("tag=crash_report_count, value=1"));
    }
}
