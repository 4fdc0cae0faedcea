package com.meituan.android.common.locate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHost;
import com.meituan.android.common.locate.provider.AppContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * A web page asks for the location fingerprint through the bridge: the answer holds the access points the last
 * Wi-Fi scan saw and the last fix the master locator got; the gzip call answers the same kind of fingerprint
 * compressed and Base64-encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFingerprintJsHandlerTest {

    @Test
    public void pageGetsTheFingerprintPlainAndGzipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ScanResult ap = new ScanResult();
        ap.BSSID = "aa:bb:cc:dd:ee:ff";
        ap.SSID = "depot";
        ap.level = -50;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));
        MasterLocator locator = new MasterLocator(app);
        locator.addListener(info -> true, false, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(55.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> answers = new ArrayList<>();
        BridgeManager bridge = new BridgeManager(new PageHost(Robolectric.buildActivity(Activity.class).get()), answers::add);
        bridge.invoke("location.getLocationFingerprint", "{}", "cb1", null);
        bridge.invoke("location.getLocationFingerprintWithGzip", "{}", "cb2", null);

        JSONObject plain = new JSONObject(answers.get(0).getString("fingerprint"));
        assertEquals("aa:bb:cc:dd:ee:ff", plain.getJSONArray("wifi_towers").getJSONObject(0).getString("mac_address"));
        assertEquals(25.2, plain.getJSONArray("last_points").getJSONObject(0).getDouble("lat"), 1e-9);
        JSONObject gzipped = new JSONObject(gunzip(Base64.decode(answers.get(1).getString("fingerprint"), Base64.DEFAULT)));
        assertEquals("depot", gzipped.getJSONArray("wifi_towers").getJSONObject(0).getString("ssid"));
    }

    private static String gunzip(byte[] data) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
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
