package com.dianping.networklog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.networklog.cache.LogCenter;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The app's start brings up Logan (LoganTask): a line the app logs lands in a file of Logan's log folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LoganFlowTest {

    @Test
    public void loggedLineReachesTheLogFile() throws Exception {
        boolean found = false;
        for (int i = 0; i < 100 && !found; i++) {
            if (i % 10 == 0) {
                Logan.w("network flow line", Logan.CODE_LOG);
                Logan.appenderFlush();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            String dir = LogCenter.getInstance().getFilePath();
            File[] files = dir == null ? null : new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                found |= file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .contains("network flow line");
            }
        }
        assertTrue(found);
    }
}
