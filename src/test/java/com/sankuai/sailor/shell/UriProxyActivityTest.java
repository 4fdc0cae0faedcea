package com.sankuai.sailor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An external courier link while the app has no screen open: UriProxyActivity starts the app through its launcher
 * screen with the link, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UriProxyActivityTest {

    @Test
    public void linkOnColdAppStartsLauncherWithIt() {
        Uri link = Uri.parse("sailord://app.example/courierTransfer/order?id=5");
        UriProxyActivity proxy = Robolectric.buildActivity(UriProxyActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).create().get();
        Intent started = shadowOf(proxy).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());
        assertTrue(proxy.isFinishing());
    }
}
