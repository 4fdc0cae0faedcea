package com.meituan.android.privacy.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The privacy last location's own cache (the one `MtLocationProxy` uses when remote config turns the locate cache
 * off): a fix is kept in memory and stored, at most one store in 3 s, and a fix of another scene is not stored; an
 * expired memory copy is read back from storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationCacheManagerTest {

    private static MtLocation fix(double lat, long time, int scene) {
        MtLocation location = new MtLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(114.05);
        location.setTime(time);
        location.setLocationScene(scene);
        return location;
    }

    @Test
    public void storedFixIsReadBackWhenTheMemoryCopyExpires() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationCacheManager manager = LocationCacheManager.getInstance();
        CipStorage storage = CipStorage.getInstance(app, 2, LocationCacheManager.CHANNEL_LOCATION_CACHE);

        manager.writeCache(app, fix(22.5, System.currentTimeMillis(), 2));
        Thread.sleep(500);
        assertNull(storage.getString(LocationCacheManager.KEY_LOCATION_CACHE_GSON, null));

        Thread.sleep(3100);
        manager.writeCache(app, fix(22.6, System.currentTimeMillis(), 0));
        manager.writeCache(app, fix(22.7, System.currentTimeMillis(), 0));
        assertEquals(22.7, manager.getCache().getLatitude(), 1e-9);
        for (int i = 0; i < 100 && storage.getString(LocationCacheManager.KEY_LOCATION_CACHE_GSON, null) == null; i++) {
            Thread.sleep(50);
        }

        manager.setCache(fix(40.0, System.currentTimeMillis() - 600_000, 0));
        LinkedBlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        manager.readCacheAndDoWork("biz", app, true, 60_000,
                (cache, timeout) -> answers.add(new Object[]{cache, timeout}));
        Object[] answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertEquals(22.6, ((MtLocation) answer[0]).getLatitude(), 1e-9);
        assertFalse((Boolean) answer[1]);
    }

    @Test
    public void aNewerNetworkFixWinsOverAnOlderFarCacheWhenTheSystemHasNoGpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(48.85);
        network.setLongitude(2.35);
        network.setTime(now);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);

        MtLocation cache = fix(22.5, now - 600_000, 0);
        MtLocation result = LocationCacheProxy.getInstance().getLastCache("biz", app, cache, "-1", "-1", "-1", "-1", "-1");
        assertEquals(LocationManager.NETWORK_PROVIDER, result.getProvider());
        assertEquals(now, result.getTime());
    }
}
