package com.meituan.snare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileFilterRuleTest {

    @Test
    public void tombstoneIsReadIntoItsRuleAndRemovedWithIt() throws Exception {
        CrashReportManager manager = new CrashReportManager();
        CrashReportManager.sInstance = manager;
        manager.context = RuntimeEnvironment.getApplication();
        String content = FileFilterRule.TOMBSTONE_HEADER + "\njava.lang.Error: x\n    at a.b(c)\n"
                + "--- --- ---\nCrash UUID\nu-1\nThread name\nmain\n";
        File file = new File(CrashPaths.INSTANCE.getTombstonePath("Native-crash"));
        Files.write(file.toPath(), content.getBytes("UTF-8"));

        List<FileFilterRule> rules = manager.getCrashFileRules();
        assertEquals(1, rules.size());
        FileFilterRule rule = rules.get(0);
        assertEquals(content, rule.getContent());
        assertEquals("main", rule.getField("Thread name"));
        assertEquals("u-1", rule.getField("Crash UUID"));
        assertEquals("java.lang.Error: x\n    at a.b(c)\n", rule.getStackTrace());
        assertTrue(CrashPaths.matches("Native-crash_.*\\.tombstone$", file.getAbsolutePath()));

        manager.removeCrashFileRule(rule);
        assertFalse(file.exists());
        assertEquals(0, manager.getCrashFileRules().size());
    }
}
