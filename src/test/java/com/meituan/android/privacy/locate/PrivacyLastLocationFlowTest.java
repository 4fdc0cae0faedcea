package com.meituan.android.privacy.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.infra.contianer.knb.utils.KnbEnvUtils;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * In the started app a fix that one business located becomes the privacy-scoped last location: another business
 * reads it through the location SDK, and web pages get its coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PrivacyLastLocationFlowTest {

    @Test
    public void locatedFixIsTheLastLocationOfEveryBusiness() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The courier's locating asks the privacy guard first, as the daemon's start does.
        assertTrue(CourierLocationService.isContinuousLocatePermitted(app));
        MTLocationManager manager = MTLocationManager.instance();
        manager.init(app);
        List<MTLocation> got = new ArrayList<>();
        manager.requestMTLocationUpdates(new MTLocationRequest("courier-token"), got::add, Looper.getMainLooper());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(21.49);
        fix.setLongitude(39.19);
        fix.setTime(1_700_000_123_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1_700_000_123_000L, manager.getLastMTorSystemLocation("other-business-token").getTimestamp());
        assertEquals("21.49", KnbEnvUtils.getLatitude());
    }
}
