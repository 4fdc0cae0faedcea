package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.n;
import com.meituan.android.aurora.Aurora;
import com.meituan.android.aurora.AuroraTask;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.launcher.task.MetricsTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group -1 of the main process, registered as SailorApplication.registerTasks does: the tasks of n.e() that are in
 * the build run when the group starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskListsTest {

    @Test
    public void mainProcessGroupRunsItsListedTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Aurora aurora = Aurora.getInstance();
        aurora.init(app);
        for (AuroraTask task : n.e()) {
            aurora.registerOnMainProcess(task, -1);
        }
        aurora.start(-1);
        for (int i = 0; i < 100 && Metrics.getInstance().getAppConfig() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(Metrics.getInstance().getAppConfig() instanceof MetricsTask.MetricsAppConfig);
    }
}
