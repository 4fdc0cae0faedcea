package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertTrue;

import com.meituan.metrics.Metrics;
import com.sankuai.sailor.launcher.task.MetricsTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Group -1 of the main process as SailorApplication registers it from n.e() and starts it: the listed tasks in the
 * build run (a JVM of its own: the tasks set up the app's singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class StartupTaskListsFlowTest {

    @Test
    public void mainProcessGroupRunsItsListedTasks() throws Exception {
        for (int i = 0; i < 100 && Metrics.getInstance().getAppConfig() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(Metrics.getInstance().getAppConfig() instanceof MetricsTask.MetricsAppConfig);
    }
}
