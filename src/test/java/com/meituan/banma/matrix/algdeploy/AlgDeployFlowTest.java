package com.meituan.banma.matrix.algdeploy;

import android.app.Application;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.launcher.task.MatrixTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An algorithm as the IoT back end deploys it: the scene config names a JS model and switches it on; the daemon's
 * deploy manager downloads the model's package from the back end (loopback stand-in), unpacks and seals its script,
 * starts a JS engine, injects the SDK's named native functions and runs the script's main, which reads the rider id the
 * host keeps in the shared cache and writes its own entry there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class AlgDeployFlowTest {

    @Test
    public void deployedScriptRunsWithTheNativeFunctions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        IotServerStandIn server = new IotServerStandIn();
        try {
            PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(server), 1);
            MatrixCacheManager.saveRiderId("77");
            // the folder of the app's native libraries, which Android gives every app (the JS engine's SoLoader reads it)
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
            // the daemon process's start, where the engines and the algorithm deployment run
            ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
            CipStorage.init(app);
            new MatrixTask().execute(app);

            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("main.js"));
                out.write("function main() { _cacheWrite('demo_alg_state', 'ran for ' + _cacheRead('currentRiderId', '')); }"
                        .getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            server.serveModel("demo_alg", "1", zip.toByteArray());
            JSONObject model = new JSONObject().put("modelKey", "demo_alg").put("version", "1").put("environmentType", 1)
                    .put("model", server.modelData("demo_alg"))
                    .put("startCfg", "{\"triggerExp\":\"1\",\"eventKeyList\":[\"configFetched\"]}")
                    .put("extCfg", "{\"engineType\":0}");
            server.setScenes(9, new JSONObject().put("ALG_DYNAMIC_DEPLOY", new JSONObject()
                    .put("MODEL_demo_alg", model.toString()).put("SWITCH_demo_alg", "1.0")).toString());
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(300, () -> "ran for 77".equals(CacheManager.getInstance().get("demo_alg_state", "")));
        } finally {
            server.stop();
        }
    }
}
