package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The started daemon runs in the foreground under the online notification, which shows the service's icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DaemonForegroundFlowTest {

    @Test
    public void startedDaemonShowsTheOnlineNotification() {
        Application app = RuntimeEnvironment.getApplication();
        DaemonService daemon = Robolectric.buildService(DaemonService.class,
                new Intent(app, DaemonService.class).setAction("DaemonService.start")).create().startCommand(0, 1).get();

        Notification online = shadowOf(daemon).getLastForegroundNotification();
        assertEquals("Online", online.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(online.getSmallIcon().loadDrawable(app));
    }
}
