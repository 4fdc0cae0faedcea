package com.obdarel.sdk.pri_mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.passport.UserCenter;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.bean.OnlineStatusCacheItem;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A sign-out reaches the matrix cache through BridgeUtils: the rider id goes, the rider is marked offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RiderLogoutFlowTest {

    @Test
    public void logoutDropsRiderIdAndMarksOffline() throws InterruptedException {
        MatrixCacheManager.getInstance();
        MatrixCacheManager.saveRiderId("77");
        assertEquals("77", CacheManager.getInstance().get("currentRiderId", null));
        // the passport tells its observers on threads of their own; the logout stream is delivered on the main looper
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).positiveLogout();
        for (int i = 0; i < 100 && CacheManager.getInstance().get("currentRiderId", null) != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(CacheManager.getInstance().get("currentRiderId", null));
        List<OnlineStatusCacheItem> statuses = MatrixCacheManager.loadOnlineStatusList();
        assertEquals("0", statuses.get(statuses.size() - 1).onlineStatus);
    }
}
