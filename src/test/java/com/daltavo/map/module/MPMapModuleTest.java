package com.daltavo.map.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltavo.map.MPMapManager;
import com.daltavo.map.map.MPMapView;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page's "Map" module options make the page's map-view: a texture view when asked, opened on the given camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MPMapModuleTest {
    @Test
    public void theOptionsMakeThePagesMapView() {
        Application app = RuntimeEnvironment.getApplication();
        MachMap center = new MachMap();
        center.put("latitude", 22.5);
        center.put("longitude", 114);
        MachMap camera = new MachMap();
        camera.put("center", center);
        camera.put("zoom", 15);
        MachMap options = new MachMap();
        options.put("isTexture", true);
        options.put("cameraPosition", camera);
        new MPMapModule(new MPContext(app)).setMapOptions(options);

        MPMapView view = new MPMapView();
        assertTrue(view.getMapView(app) instanceof TextureMapView);
        MPMapManager manager = MPMapManager.getInstance();
        view.initMap(manager.cameraPosition, manager.cameraLimitBounds, manager.cameraFitMode, manager.coordinateType);
        assertEquals(22.5, view.getMap().getCameraPosition().target.latitude, 1e-4);
        assertEquals(15, view.getMap().getCameraPosition().zoom, 1e-4);
    }

    @After
    public void tearDown() {
        MPMapManager.getInstance().isTexture = false;
        MPMapManager.getInstance().cameraPosition = null;
    }
}
