package com.meituan.android.common.locate.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHost;
import com.google.android.gms.location.LocationResult;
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

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A web page asks for the location: the app's locator runs the SDK's fused locator, whose fix (handed in as Play
 * services does) is reverse-geocoded by the locate server and reaches the page with its address. A page that asks for
 * WGS84 gets the system's fix as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FusedLocationFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void pageGetsTheFusedFixWithTheServersAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        standIns.pointAt(app);
        standIns.regeo.addPlace(24.7136, 46.6753, 200, new JSONObject().put("address", "King Fahd Rd 12")
                .put("country", "Saudi Arabia").put("province", "Riyadh Province").put("city", "Riyadh")
                .put("district", "Olaya").put("detail", "King Fahd Rd").put("adcode", "11564"));
        List<JSONObject> answers = new ArrayList<>();
        BridgeManager bridge = new BridgeManager(new PageHost(Robolectric.buildActivity(Activity.class).setup().get()),
                answers::add);
        bridge.invoke("getLocation", "{\"raw\":true,\"needAddress\":true}", "cb1", null);
        shadowOf(Looper.getMainLooper()).idle();

        Location fused = new Location("fused");
        fused.setLatitude(24.7137);
        fused.setLongitude(46.6754);
        fused.setAccuracy(12);
        fused.setTime(System.currentTimeMillis());
        new GmsLocator.GmsLocationCallback(new WeakReference<>(GmsLocator.getInstance(app)))
                .onLocationResult(LocationResult.create(Collections.singletonList(fused)));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = answers.get(0);
        assertEquals(24.7137, answer.getDouble("lat"), 1e-9);
        JSONObject extras = answer.getJSONObject("raw").getJSONObject("extras");
        assertEquals("fused", extras.getString("from"));
        assertEquals("King Fahd Rd 12", extras.getJSONObject("geoCoder").getString("address"));
        assertEquals("Riyadh", extras.getJSONObject("geoCoder").getString("city"));
    }

    @Test
    public void wgs84PageGetsTheSystemFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<JSONObject> answers = Collections.synchronizedList(new ArrayList<>());
        BridgeManager bridge = new BridgeManager(new PageHost(Robolectric.buildActivity(Activity.class).setup().get()),
                answers::add);
        bridge.invoke("getLocation", "{\"type\":\"WGS84\"}", "cb1", null);
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.0444);
        fix.setLongitude(31.2357);
        fix.setTime(System.currentTimeMillis());
        // The fix may reach the page from the locate SDK's thread (a locator with address listeners hands it on there),
        // and the SDK, started on its own thread, may listen only after the first fix: the system gives it again, as a device does.
        // A busy machine may take well over ten seconds to start it: the fix is given again for up to two minutes.
        long deadline = System.currentTimeMillis() + 120_000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The page keeps its bridge while it waits: the performer holds the call's handler only weakly.
        Reference.reachabilityFence(bridge);
        assertFalse("the page had no answer to getLocation (WGS84) within two minutes of system fixes", answers.isEmpty());
        assertEquals(30.0444, answers.get(0).getDouble("lat"), 1e-9);
        assertEquals(31.2357, answers.get(0).getDouble("lng"), 1e-9);
    }

    private static final class PageHost implements JsHost {
        private final Activity activity;

        PageHost(Activity activity) {
            this.activity = activity;
        }

        @Override public Activity getActivity() { return activity; }
        @Override public Context getContext() { return activity; }
        @Override public String getUrl() { return "https://page.example/"; }
        @Override public void loadUrl(String url) { }
        @Override public void loadJs(String js) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
    }
}
