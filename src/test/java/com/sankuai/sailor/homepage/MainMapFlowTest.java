package com.sankuai.sailor.homepage;

import static com.sankuai.sailor.homepage.PracticeWaybillFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.shell.push.PushFollowUpFlowTest;
import com.uber.h3core.H3Core;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The main screen's map from the start: the first fix draws the work area, the camera settling draws the heat cells
 * near it, the subsidy push brings the subsidy areas' markers and view, and where no cell is near no heat shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainMapFlowTest {
    private static final double LAT = 24.7, LNG = 46.6;
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theMapShowsTheAreasNearTheCourier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        standIns.mapAreas.addOpenArea(area(1, LAT));
        standIns.mapAreas.addOpenArea(area(2, LAT + 1));
        H3Core h3 = H3Core.newInstance();
        String here = h3.latLngToCellAddress(LAT, LNG, 8);
        standIns.mapAreas.addHeatCell(here, 3);
        standIns.mapAreas.addHeatCell(h3.gridDisk(here, 1).get(1), 1);
        standIns.mapAreas.addHeatCell(h3.latLngToCellAddress(LAT + 1, LNG, 8), 2);
        standIns.mapAreas.addSubsidyArea(new JSONObject().put("areaId", "S-1").put("areaName", "Centre")
                .put("areaCoordinateList", area(3, LAT).getJSONArray("areaCoordinateList"))
                .put("areaInteriorCoordinate", point(LAT, LNG)).put("popup", true).put("popupText", "Rain bonus")
                .put("money", new JSONObject().put("amount", 500).put("displayText", "SAR 5")));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CourierMainActivity activity = PracticeWaybillFlowTest.openMainScreen();

        // The network reports the courier's fix each second. The work area: the world's mask with the open areas as
        // holes, and the courier's own area outlined.
        await(() -> fix(app) && activity.mapView.olCourierPolygons.size() == 1);
        assertEquals(2, activity.mapView.workAreaPolygons.size());
        assertEquals(LAT - 0.05, activity.mapView.olCourierPolygons.get(0).getPoints().get(0).latitude, 1e-9);
        // The camera settled on the fix: the two cells near it, one polygon a heat level.
        await(() -> activity.mapView.selectedOrders.size() == 2);

        // The first subsidy list on the ready screen draws the areas' markers; a later one also opens the popup of the
        // area that asks for it.
        PushFollowUpFlowTest.push(app, "pm-14001-1", new JSONObject().put("pushCode", "14001"));
        await(() -> activity.mapView.subsidyMarkers.size() == 1);
        PushFollowUpFlowTest.push(app, "pm-14001-2", new JSONObject().put("pushCode", "14001"));
        await(() -> activity.subsidyView.getVisibility() == View.VISIBLE);

        Thread.sleep(2100); // the app asks for the heat cells at most every 2 seconds
        activity.mapView.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT - 1, LNG)));
        await(() -> activity.mapView.selectedOrders.isEmpty());
    }

    static boolean fix(Application app) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // the system hands on a fix at most each second of this clock
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return true;
    }

    /** A square open area 0.1 degrees wide around (lat, LNG). */
    private static JSONObject area(long id, double lat) throws Exception {
        return new JSONObject().put("areaId", id).put("areaCenterCoordinate", point(lat, LNG)).put("areaCoordinateList",
                new JSONArray().put(point(lat - 0.05, LNG - 0.05)).put(point(lat - 0.05, LNG + 0.05))
                        .put(point(lat + 0.05, LNG + 0.05)).put(point(lat + 0.05, LNG - 0.05)));
    }

    private static JSONObject point(double lat, double lng) throws Exception {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }
}
