package com.meituan.android.common.locate.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationDbManager;
import com.meituan.android.common.locate.model.GearsInfo;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding: the locate server's answer (the start's stand-in) is kept under the point's geohash, in memory
 * and in the geo record store that a later run loads, so a fix nearby is answered from the cache even when the server
 * is gone; elsewhere the platform geocoder is asked in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReverseGeocodeFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void serverAnswerServesNearbyFixesAndThePlatformGeocoderIsAskedWithoutTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        standIns.regeo.addPlace(30.0444, 31.2357, 300, new JSONObject().put("address", "Tahrir Sq 1").put("country", "Egypt")
                .put("city", "Cairo"));

        Bundle first = new Bundle();
        assertEquals(5, GeoRequester.getInstance().checkAndGetReGeoLocation(fix(30.0444, 31.2357), first, app, false));
        assertEquals("Cairo", first.getString("city"));
        List<GearsInfo> stored = new ArrayList<>();
        new LocationDbManager(app).loadAllGearsInfo((wifiRecords, geoRecords) -> stored.addAll(geoRecords));
        assertEquals(1, stored.size());
        assertEquals("Tahrir Sq 1", stored.get(0).getLocation().getExtras().getString("address"));

        standIns.regeo.stop();
        Bundle near = new Bundle();
        assertEquals(1, GeoRequester.getInstance().checkAndGetReGeoLocation(fix(30.0446, 31.2359), near, app, false));
        assertEquals("Tahrir Sq 1", near.getString("address"));

        // Far away, with the server gone, the platform geocoder is asked; it knows nothing here (101).
        Bundle far = new Bundle();
        assertEquals(101, GeoRequester.getInstance().checkAndGetReGeoLocation(fix(48.8584, 2.2945), far, app, false));
        assertNull(far.getString("city"));
    }

    private static MtLocation fix(double latitude, double longitude) {
        MtLocation location = new MtLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putDouble("gpslat", latitude);
        extras.putDouble("gpslng", longitude);
        location.setExtras(extras);
        return location;
    }
}
