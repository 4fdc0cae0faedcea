package com.daltavo.map;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.marker.MPMapMarkerOptions;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Mach-Pro page's map: the delegate puts the markers of the page's map options on the map, at their positions,
 * and a marker whose options are added again is not added twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MPMapViewDelegateTest {
    @Test
    public void markersOfTheOptionsGoOnTheMapOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapMarkerOptions marker = new MPMapMarkerOptions();
        marker.posi = new MPMapCommonOptions.MPMapPosition();
        marker.posi.latitude = 22.5f;
        marker.posi.longitude = 114f;
        marker.iconSize = new MPMapCommonOptions.MPMapSize();
        marker.iconSize.width = 8;
        marker.iconSize.height = 8;
        marker.contentView = new View(app);
        marker.optimize = true;
        MPMapOptions options = new MPMapOptions();
        options.markerOptions.add(marker);
        MPMapManager.getInstance().initMapOptions(7, options);
        MTMap map = new MapView(app).getMap();

        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 7);
        delegate.addMarker(marker);

        assertEquals(1, delegate.getMarkerHashMap().size());
        Marker added = delegate.getMarkerHashMap().keySet().iterator().next();
        assertEquals(22.5, added.getPosition().latitude, 1e-4);
        assertEquals(114, added.getPosition().longitude, 1e-4);
    }

    /** A page's marker without custom content has no icon size: it goes on the map with the default icon. */
    @Test
    public void aMarkerWithoutAnIconSizeGoesOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapManager.getInstance().initMapOptions(11, new MPMapOptions());
        MTMap map = new MapView(app).getMap();
        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 11);
        MPMapMarkerOptions marker = new MPMapMarkerOptions();
        marker.posi = new MPMapCommonOptions.MPMapPosition();
        marker.posi.latitude = 22.5f;
        marker.posi.longitude = 114f;

        delegate.addMarker(marker);

        assertEquals(1, delegate.getMarkerHashMap().size());
    }

    /** A page centres its map on a point given to six decimals: the camera shows that very point. */
    @Test
    public void theCenterKeepsTheCoordinatesAsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapManager.getInstance().initMapOptions(12, new MPMapOptions());
        MTMap map = new MapView(app).getMap();
        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 12);

        delegate.setCenter(point(22.543219, 114.057864), false);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(22.543219, camera.target.latitude, 1e-7);
        assertEquals(114.057864, camera.target.longitude, 1e-7);
    }

    /** A page's center and zoom calls each change only what they name (the map SDK's camera updates). */
    @Test
    public void centerAndZoomCallsKeepTheRestOfTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapManager.getInstance().initMapOptions(8, new MPMapOptions());
        MTMap map = new MapView(app).getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(22.5, 114), 15, 30, 90)));
        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 8);

        delegate.setCenter(point(23.0, 113.0), false);
        delegate.zoomBy(2, true);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(23.0, camera.target.latitude, 1e-4);
        assertEquals(113.0, camera.target.longitude, 1e-4);
        assertEquals(17, camera.zoom, 1e-4);
        assertEquals(30, camera.tilt, 1e-4);
        assertEquals(90, camera.bearing, 1e-4);
    }

    /**
     * A page asks where a map point shows (spherical Mercator, 2048 pixels round the world at zoom 3): a quarter turn
     * east of the target is a quarter world right, 45 degrees north is 287 pixels up.
     */
    @Test
    public void aMapPointIsPlacedOnTheScreenByTheMercatorProjection() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapManager.getInstance().initMapOptions(9, new MPMapOptions());
        MapView view = new MapView(app);
        view.layout(0, 0, 400, 800);
        MTMap map = view.getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(0, 0), 3)));
        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 9);

        MachMap onScreen = delegate.toScreenPoint(point(45.0, 90.0));

        assertEquals(200 + 2048 / 4, ((Number) onScreen.get("x")).intValue());
        assertEquals(400 - 287, ((Number) onScreen.get("y")).intValue());
    }

    /** A page fits its map to bounds with a left padding: the bounds' centre shows in the middle of the rest. */
    @Test
    public void boundsFitTheMapLessThePadding() {
        Application app = RuntimeEnvironment.getApplication();
        MPMapManager.getInstance().initMapOptions(10, new MPMapOptions());
        MapView view = new MapView(app);
        view.layout(0, 0, 400, 800);
        MTMap map = view.getMap();
        MPMapViewDelegate delegate = new MPMapViewDelegate(new MPContext(app), map, 10);

        MachMap bounds = new MachMap();
        bounds.put("southwest", point(22.0, 113.0));
        bounds.put("northeast", point(22.2, 113.2));
        MachMap padding = new MachMap();
        padding.put("left", 100);
        delegate.setBounds(bounds, padding, false);

        MachMap center = delegate.toScreenPoint(point(22.1, 113.1));
        assertEquals(250, ((Number) center.get("x")).intValue(), 1);
        assertEquals(400, ((Number) center.get("y")).intValue(), 1);
    }

    private static MachMap point(double latitude, double longitude) {
        MachMap point = new MachMap();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        return point;
    }
}
