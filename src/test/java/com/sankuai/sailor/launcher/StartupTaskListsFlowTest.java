package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl;
import com.sankuai.sailor.launcher.task.MetricsTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Group -1 of the main process as SailorApplication registers it from n.e() and starts it: the listed tasks in the
 * build run (a JVM of its own: the tasks set up the app's singletons). MarketingTask's share receiver hands a
 * marketing page's shared link to the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class StartupTaskListsFlowTest {

    @After
    public void tearDown() {
        RawCallFactoryRegistry.setNetFactory(null, new NetFactoryImpl());
    }

    @Test
    public void mainProcessGroupRunsItsListedTasks() throws Exception {
        for (int i = 0; i < 100 && Metrics.getInstance().getAppConfig() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(Metrics.getInstance().getAppConfig() instanceof MetricsTask.MetricsAppConfig);

        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("share_link_message")); i++) {
            Thread.sleep(50);
        }
        app.sendBroadcast(new Intent("share_link_message").putExtra(Intent.EXTRA_TEXT, "https://app.example/invite"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://app.example/invite",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
