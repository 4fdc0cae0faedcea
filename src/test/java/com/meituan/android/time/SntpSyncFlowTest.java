package com.meituan.android.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Clock;
import java.time.Duration;

/**
 * The start's time sync (SntpTask) asks the start's time server, an hour ahead of the device, and the app keeps the
 * offset of its clock; a failed sync keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SntpSyncFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        standIns.time.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(1)));
    }

    @Test
    public void theAppKeepsTheOffsetOfTheTimeServersClock() throws Exception {
        SignInFlowTest.waitFor(() -> Math.abs(ServerClock.offset - 3_600_000L) < 5_000L);

        System.setProperty("sntp.url", standIns.time.url() + "/missing");
        assertFalse(SntpSync.getInstance().sync());
        assertEquals(3_600_000L, ServerClock.offset, 5_000L);
    }
}
