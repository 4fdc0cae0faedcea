package com.meituan.android.common.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.loader.content.Loader;

import com.meituan.android.singleton.DefaultLocationLoader;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MasterLocatorTest {

    @Test
    public void activeListenerRunsProvidersAndFixesReachPassiveOnesToo() {
        Context context = RuntimeEnvironment.getApplication();
        MasterLocator locator = new MasterLocatorFactoryImpl().createMasterLocator(context, (RawCall.Factory) null, "key", 1);
        assertSame(locator, MasterLocatorFactoryImpl.getMasterLocator());
        ShadowLocationManager shadow = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        List<MtLocationInfo> active = new ArrayList<>();
        List<MtLocationInfo> passive = new ArrayList<>();
        MtLocationInfo.MtLocationInfoListener activeListener = info -> active.add(info);
        locator.addListener(info -> passive.add(info), true);
        assertTrue(shadow.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        locator.addListener(activeListener, false, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        fix.setTime(System.currentTimeMillis());
        shadow.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, active.size());
        assertEquals(1, passive.size());
        assertEquals(22.5, locator.getLastMtLocation().getLatitude(), 0);

        locator.removeListener(activeListener);
        assertTrue(shadow.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void defaultLoaderHandsOnNullAfterItsTimeoutThenTheNextFix() {
        Context context = RuntimeEnvironment.getApplication();
        MasterLocator locator = new MasterLocator(context);
        Loader<MtLocation> loader = new DefaultLocationLoader("biz", locator)
                .createMtLocationLoader(context, LocationLoaderFactory.LoadStrategy.normal);
        List<MtLocation> results = new ArrayList<>();
        loader.registerListener(1, (l, data) -> results.add(data));
        loader.startLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, results.size());
        assertNull(results.get(0));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(1.5);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5, results.get(1).getLatitude(), 0);
        loader.stopLoading();
    }
}
