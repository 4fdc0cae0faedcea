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

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /**
     * Deploys a JS algorithm as the IoT back end does, rider 77 signed in: the daemon's start (engines, algorithm
     * deployment), then a scene config naming the model (its package holds main.js) and switching it on, fetched.
     */
    public static void deployScript(Application app, IotServerStandIn server, String modelKey, String mainJs)
            throws Exception {
        PassportStorage.saveLoginState(riderOn(server), 1);
        // the folder of the app's native libraries, which Android gives every app (the JS engine's SoLoader reads it)
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
        ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
        CipStorage.init(app);
        new MatrixTask().execute(app);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write(mainJs.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        server.serveModel(modelKey, "1", zip.toByteArray());
        JSONObject model = new JSONObject().put("modelKey", modelKey).put("version", "1").put("environmentType", 1)
                .put("model", server.modelData(modelKey))
                .put("startCfg", "{\"triggerExp\":\"1\",\"eventKeyList\":[\"configFetched\"]}")
                .put("extCfg", "{\"engineType\":0}");
        server.setScenes(9, new JSONObject().put("ALG_DYNAMIC_DEPLOY", new JSONObject()
                .put("MODEL_" + modelKey, model.toString()).put("SWITCH_" + modelKey, "1.0")).toString());
        CmdCenter.getInstance().launchFetch();
    }
}
