package com.meituan.snare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.crashreporter.CrashReporterManager;
import com.meituan.crashreporter.container.ContainerRegistry;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Crash reporting from the app's start: the crash task installs the Java crash handler, an
 * uncaught exception is written as a tombstone with the crash callbacks' fields, and the next
 * report pass sends it and removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class JavaCrashFlowTest {

    @Test
    public void anUncaughtExceptionIsWrittenAsATombstoneAndSent() throws Exception {
        assertSame(JavaCrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        ContainerRegistry.getInstance().getOrCreateContainer("order-page");

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        worker.join();

        FileFilterRule tombstone = null;
        for (FileFilterRule rule : CrashReportManager.getInstance().getCrashFileRules()) {
            tombstone = rule.file.getName().endsWith(".tombstone") ? rule : tombstone;
        }
        assertNotNull(tombstone);
        assertEquals(1, CrashPaths.INSTANCE.listFiles().length);
        assertTrue(tombstone.getStackTrace(), tombstone.getStackTrace().contains("IllegalStateException: boom"));
        assertEquals("java", tombstone.getField("Crash type"));
        assertEquals("worker", tombstone.getField("Thread name"));
        assertEquals(null, tombstone.getField("Catch Throwable"));
        // The crash callbacks' fields close the tombstone.
        assertTrue(tombstone.getContent(), tombstone.getContent().matches("(?s).*containerInfo\n\\[.*order-page.*"));

        CrashReporterManager reporter = CrashReporterManager.getInstance();
        int sent = reporter.reportedSinceRegular.get();
        CrashReporterManager.report(reporter);
        assertEquals(sent + 1, reporter.reportedSinceRegular.get());
        assertFalse(tombstone.file.exists());
    }
}
