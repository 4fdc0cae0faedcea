package com.sankuai.meituan.location.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.AppHelpers;
import com.sankuai.meituan.location.collector.provider.CollectorDataTran;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.Arrays;

/**
 * A courier online locates in the background; the location core hands each device fix (with its extras) to the
 * collect module, which starts collecting on the first one. Every ten fixes become encoded collect records that go
 * up to the collect report endpoint (the start's stand-in): the first record carries version 6 and the first fix's
 * time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CollectReportFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void backgroundFixesAreCollectedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHelpers.startDaemon(app);
        // The start-up threads start other services too (Matrix's IPCService, with no action), in an order that
        // depends on timing: the daemon's start is looked up among them.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !"DaemonService.start".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        long firstTime = 1_700_000_000_000L;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 10; i++) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(24.71 + i * 0.001);
            fix.setLongitude(46.67);
            fix.setAccuracy(20);
            fix.setTime(firstTime + i * 5000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }

        byte[] report = standIns.collect.nextReport(10_000);
        assertNotNull(report);
        assertEquals(6, report[0]);
        assertEquals(firstTime, CollectorDataTran.getLongFrom8Ba(Arrays.copyOfRange(report, 1, 9)));
    }
}
