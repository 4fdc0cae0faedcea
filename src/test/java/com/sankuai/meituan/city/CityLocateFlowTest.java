package com.sankuai.meituan.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHost;
import com.meituan.android.base.LocationCallback2;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.singleton.CitySingleton;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A web page's getCityInfo has the app's city controller locate the device once: the locate server's reverse geocoding
 * names the city of the system's fix, which the controller keeps, and the page's answer carries the located city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CityLocateFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void locatedFixGivesTheControllerItsCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        standIns.pointAt(app);
        standIns.regeo.addPlace(24.7136, 46.6753, 200, new JSONObject().put("address", "King Fahd Rd 12")
                .put("country", "Saudi Arabia").put("city", "Riyadh").put("cityid_mt", 3021));
        LocateController2 controller = CitySingleton.getCity();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        new BridgeManager(new JsHost() {
            @Override public Activity getActivity() { return page; }
            @Override public Context getContext() { return page; }
            @Override public String getUrl() { return "https://page.example/city"; }
            @Override public void loadUrl(String url) { }
            @Override public void loadJs(String js) { }
            @Override public void startActivityForResult(Intent intent, int requestCode) { }
        }, answers::add).invoke("getCityInfo", "{}", "cb1", null);
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(24.7137);
        fix.setLongitude(46.6754);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // the fix is reverse-geocoded on the locate SDK's thread, then handed on
        CountDownLatch geocoded = new CountDownLatch(1);
        FakeMainThread.getInstance().post(geocoded::countDown);
        assertTrue(geocoded.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("3021", answers.get(0).getString("locCityId"));
        assertEquals("Riyadh", answers.get(0).getString("locCityName"));
        assertEquals("Riyadh", controller.getCityName());
        assertEquals("Riyadh", controller.getCity(3021L).a());
        assertNull(controller.getCity(1L));
    }

    @Test
    public void missingOrFailedResultFailsAndAFixWithoutCityKeepsTheLastOne() {
        LocateController2 controller = new LocateController2(RuntimeEnvironment.getApplication());
        controller.locateStartTime = System.currentTimeMillis();
        List<String> calls = new ArrayList<>();
        LocationCallback2 callback = new LocationCallback2() {
            @Override public void onFailure() { calls.add("failure"); }
            @Override public void onLocation(MtLocation location) { calls.add("location"); }
        };
        new LocateTask(controller, null, callback).run();
        MtLocation noFix = fix(5L, "Mecca");
        noFix.setStatusCode(3);
        new LocateTask(controller, noFix, callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1L, controller.getCityId());
        assertEquals(false, controller.locateSuccess);

        new LocateTask(controller, fix(77L, "Jeddah"), callback).run();
        new LocateTask(controller, fix(-1L, ""), callback).run();
        assertEquals(77L, controller.getCityId());
        assertEquals("Jeddah", controller.getCityName());
        assertEquals(true, controller.locateSuccess);
        assertEquals(Arrays.asList("failure", "failure", "location", "location"), calls);
    }

    private static MtLocation fix(long cityId, String city) {
        MtLocation location = new MtLocation("gps");
        Bundle extras = new Bundle();
        extras.putLong("cityid_mt", cityId);
        extras.putString("city", city);
        location.setExtras(extras);
        return location;
    }
}
