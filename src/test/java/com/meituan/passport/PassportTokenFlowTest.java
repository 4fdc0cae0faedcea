package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.passport.api.ResultCallback;
import com.meituan.passport.oversea.PassportServerStandIn;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.plugin.InitTokenTask;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The signed-in courier's token at the passport server: a region switch (the home page's CourierManageModel calls
 * RegionManager.switchRegion) and the start's token check (InitTokenTask) each store the token the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PassportTokenFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void signedIn() throws Exception {
        server.calls.clear();
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts", new JSONObject()
                        .put("Passport.url", server.host()).put("Keeta.D.ProductUrl", "https://" + server.host())))));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        PassportStorage.saveLoginState(user, 1);
    }

    @Test
    public void aRegionSwitchStoresTheServersNewToken() throws Exception {
        final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        RegionManager.getInstance().switchRegion("ZZ", new ResultCallback() {
            public void onSuccess() {
                results.add("ok");
            }

            public void onFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        waitFor(() -> !results.isEmpty());
        assertEquals("ok", results.poll());
        // (the start's own token refresh may reach the server too)
        assertEquals(1, Collections.frequency(server.calls, "switchAuth"));
        assertTrue(PassportStorage.getUser().token, PassportStorage.getUser().token.startsWith("token-"));
    }

    @Test
    public void theStartRefreshesATokenOlderThanThirtyDays() throws Exception {
        new InitTokenTask().run();
        Thread.sleep(300);
        assertEquals("[]", server.calls.toString());

        PassportStorage.getStorageCenter().setLong(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000,
                "passport_token_update_time");
        new InitTokenTask().run();
        waitFor(() -> PassportStorage.getUser().token.startsWith("token-"));
        assertEquals("[refreshtoken]", server.calls.toString());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
