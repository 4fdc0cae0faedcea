package com.meituan.banma.matrix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.WaybillDaemonService;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The set-up that the IoT SDK's flow tests share: the app's start, the daemon's service, the back end and the rider. */
public final class MatrixFlowSetup {

    private MatrixFlowSetup() {
    }

    /** Runs the main looper (the SDK's own threads alongside) until the condition holds; fails after that many steps. */
    public static void waitFor(int steps, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the start's Matrix step. */
    public static void awaitStart() throws InterruptedException {
        waitFor(300, () -> Matrix.getInstance().initialized);
    }

    /** Android creates the daemon's service for the client's bind; Robolectric is told which service answers it. */
    public static void bindDaemon(Application app) {
        Intent bind = new Intent(app, WaybillDaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WaybillDaemonService.class),
                Robolectric.buildService(WaybillDaemonService.class, bind).create().get().onBind(bind));
        WaybillClient.getInstance().stop(app);
        WaybillClient.getInstance().start(app);
    }

    /** Points the host's platform host at the IoT back end and keeps rider 77 as the host does; answers the rider's user. */
    public static User riderOn(IotServerStandIn server) throws Exception {
        CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
        CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77,\"mtUserToken\":\"t-77\"}");
        User user = new User();
        user.id = 77L;
        user.userId = "77";
        user.token = "t-77";
        return user;
    }
}
