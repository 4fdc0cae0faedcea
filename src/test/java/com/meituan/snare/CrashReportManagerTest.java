package com.meituan.snare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.crashreporter.CrashReporterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportManagerTest {

    @Test
    public void aCrashTheFilterRefusesIsDropped() throws Exception {
        CrashReportManager manager = new CrashReportManager();
        CrashReportManager.sInstance = manager;
        manager.context = RuntimeEnvironment.getApplication();
        File tombstone = new File(CrashPaths.INSTANCE.getTombstonePath("Java-crash"));
        java.nio.file.Files.write(tombstone.toPath(), "trace".getBytes("UTF-8"));

        final List<Boolean> asked = new ArrayList<>();
        CrashReporterManager reporter = CrashReporterManager.getInstance();
        reporter.crashFilter = (content, javaCrash) -> {
            asked.add(javaCrash);
            return false;
        };
        CrashReporterManager.report(reporter);
        assertEquals(1, asked.size());
        assertTrue(asked.get(0));
        assertFalse(tombstone.exists());
        assertEquals(0, reporter.reportedSinceRegular.get());
    }
}
