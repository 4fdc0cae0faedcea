package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.GpsLocationListener;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The courier collector's fix goes out as the app's location broadcast; the manifest's LocationReceiver hands it to
 * the app's location source and publishes it to the web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CourierLocationFlowTest {

    @Test
    public void collectedFixReachesTheLocationSourceAndThePages() throws Exception {
        List<JSONObject> published = new ArrayList<>();
        PublishCenter.getInstance().registerCallback((action, data) -> {
            if ("sailor_courier_location_update_success".equals(action)) {
                published.add(data);
            }
        });
        LocationInfo fix = new LocationInfo();
        fix.setLatitude(24.7);
        fix.setLongitude(46.6);
        fix.setProvider("gps");

        new GpsLocationListener(com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService
                .getInstance()).onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();

        LocationInfo last = CourierLocationService.getInstance().getLastLocation();
        assertNotNull(last);
        assertEquals(24.7, last.getLatitude(), 1e-9);
        assertEquals(1, published.size());
        assertEquals(46.6, published.get(0).getDouble("lng"), 1e-9);
    }
}
