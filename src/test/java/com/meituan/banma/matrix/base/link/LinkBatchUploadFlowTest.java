package com.meituan.banma.matrix.base.link;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.WaybillDaemonService;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Periodic link data waits in the link's database until the courier signs in: the sign-in reaches the daemon, which
 * starts the link's heartbeat, and the stored data goes up in a batch to the IoT back end (loopback stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LinkBatchUploadFlowTest {

    @Test
    public void storedDataGoesUpOnceTheCourierSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !Matrix.getInstance().initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Android creates the daemon's service for the client's bind; Robolectric is told which service answers it
        Intent bind = new Intent(app, WaybillDaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WaybillDaemonService.class),
                Robolectric.buildService(WaybillDaemonService.class, bind).create().get().onBind(bind));
        WaybillClient.getInstance().stop(app);
        WaybillClient.getInstance().start(app);
        IotServerStandIn server = new IotServerStandIn();
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77,\"mtUserToken\":\"t-77\"}");
            Link.setReportHearBeatInterval(1);
            Link.setReportInterval(1);
            Link.report(false, 0, "31", "[{\"speed\":3.75}]");
            assertNull(nextUpload(server, 20));

            User user = new User();
            user.id = 77L;
            user.userId = "77";
            user.token = "t-77";
            UserCenter.getInstance(app).loginSuccess(user, 1);
            IotServerStandIn.Upload upload = nextUpload(server, 100);
            assertNotNull(upload);
            assertTrue(upload.items, upload.items.contains("3.75"));
        } finally {
            server.stop();
        }
    }

    private static IotServerStandIn.Upload nextUpload(IotServerStandIn server, int tries) throws InterruptedException {
        IotServerStandIn.Upload upload = null;
        for (int i = 0; i < tries && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            upload = server.nextUpload(100);
        }
        return upload;
    }
}
