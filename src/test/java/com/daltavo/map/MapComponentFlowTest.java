package com.daltavo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.daltavo.map.marker.MPMapMarkerComponent;
import com.dianping.nvnetwork.util.NetUtils;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A Mach-Pro page with a map, embedded in a screen: its script (the JS engine's part, played here through the engine's own entries: the
 * page's "Map" module, components made by tag, their styles, attributes and children) sets the map's first camera,
 * makes a map-view filling the page with two markers whose content is laid out by yoga, and hands the body over.
 * The map takes its size from the layout, loads, and shows both markers, each with its content's size, and the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MapComponentFlowTest {
    @Test
    public void aPagesMapShowsItsMarkersAndCamera() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), "mach_pro_sailor_d_map/mach_pro_sailor_d_map@1.0.0").mkdirs();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SailorMPFragment page = SailorMPFragment.newInstance("mach_pro_sailor_d_map");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 200 && page.getBundle() == null; i++) {
            runOneTask();
        }
        MPContext context = page.getRenderDelegate().mInstance.getMachContext();

        MachMap camera = new MachMap();
        camera.put("center", point(22.54, 114.06));
        camera.put("zoom", 14);
        MachMap options = new MachMap();
        options.put("cameraPosition", camera);
        MPModuleFactory mapModule = DaltaVoManager.getInstance().getModuleFactory("Map");
        mapModule.callMethod(mapModule.create(context), "setMapOptions", new Object[] {options});
        MPComponent body = NetUtils.createComponent(context, "body", 1);
        MPComponent map = NetUtils.createComponent(context, "map-view", 2);
        map.updateViewStyle("flex", "1");
        MPMapMarkerComponent shop = marker(context, map, point(22.55, 114.05), "30", 3);
        MPMapMarkerComponent customer = marker(context, map, point(22.53, 114.07), "20", 6);
        body.appendChild(map, null);
        context.getInstance().onBodyCreated();
        for (int i = 0; i < 200 && customer.getMarker() == null; i++) {
            runOneTask();
        }

        View root = page.getRootView();
        assertEquals(root.getWidth(), map.getView().getWidth());
        assertEquals(root.getHeight(), map.getView().getHeight());
        Marker shopMarker = shop.getMarker();
        assertEquals(22.55, shopMarker.getPosition().latitude, 1e-5);
        assertEquals(114.05, shopMarker.getPosition().longitude, 1e-5);
        // Its content: 30 points square, padded 4 on each side.
        assertEquals(38, shopMarker.getIcon().getBitmap().getWidth());
        assertNotNull(customer.getMarker());
        assertEquals(28, customer.getMarker().getIcon().getBitmap().getHeight());
        // The page's script asks the map for its camera by the component's id.
        MachMap shown = (MachMap) NetUtils.callComponentMethod(context, map.getComponentId(), "map-view", "getCamera",
                new Object[0], context.getComponentRegistry());
        MachMap center = (MachMap) ((MachMap) shown.get("cameraShape")).get("center");
        assertEquals(22.54, ((Number) center.get("latitude")).doubleValue(), 1e-5);
        assertEquals(14, ((Number) shown.get("zoom")).doubleValue(), 1e-5);
    }

    /** A marker whose content is a square of the given side, padded 4, holding a coloured view. */
    private static MPMapMarkerComponent marker(MPContext context, MPComponent map, MachMap position, String side, long id) {
        MPMapMarkerComponent marker = (MPMapMarkerComponent) NetUtils.createComponent(context, "map-marker", id);
        marker.updateAttribute("posi", position);
        MPComponent content = NetUtils.createComponent(context, "map-marker-content", id + 1);
        content.updateViewStyle("width", side);
        content.updateViewStyle("height", side);
        content.updateViewStyle("padding", "4");
        MPComponent dot = NetUtils.createComponent(context, "view", id + 2);
        dot.updateViewStyle("flex", "1");
        dot.updateViewStyle("background-color", "#ff6a00");
        content.appendChild(dot, null);
        marker.appendChild(content, null);
        map.appendChild(marker, null);
        return marker;
    }

    private static MachMap point(double latitude, double longitude) {
        MachMap point = new MachMap();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        return point;
    }

    /** A rendered page runs its frame loop on the main looper, so the looper runs one task at a time. */
    private static void runOneTask() throws InterruptedException {
        Thread.sleep(10);
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
