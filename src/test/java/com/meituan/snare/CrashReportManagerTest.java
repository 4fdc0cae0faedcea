package com.meituan.snare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.crashreporter.CrashReporterManager;
import com.meituan.crashreporter.container.ContainerInfoProvider;
import com.meituan.crashreporter.container.ContainerRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportManagerTest {

    @Test
    public void crashIsRecordedWithContainersAndPassedThroughTheFilter() throws Exception {
        CrashReportManager manager = new CrashReportManager();
        CrashReportManager.sInstance = manager;
        manager.context = RuntimeEnvironment.getApplication();
        manager.registerCallback(ContainerInfoProvider.getInstance());
        ContainerRegistry.getInstance().getOrCreateContainer("order-page");

        File file = manager.recordCrash(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject record = new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("java", record.getString("type"));
        assertTrue(record.getString("stack").contains("boom"));
        assertTrue(record.getJSONObject("extra").getString("containerInfo").contains("order-page"));

        // A crash the filter refuses is dropped: not counted, and its file removed.
        final List<Boolean> asked = new ArrayList<>();
        CrashReporterManager reporter = CrashReporterManager.getInstance();
        reporter.crashFilter = (content, javaCrash) -> {
            asked.add(javaCrash);
            return false;
        };
        CrashReporterManager.report(reporter);
        assertEquals(1, asked.size());
        assertTrue(asked.get(0));
        assertFalse(file.exists());
        assertEquals(0, reporter.reportedSinceRegular.get());
    }
}
