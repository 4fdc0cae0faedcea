package com.meituan.banma.matrix.model.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * An algorithm model as the SDK fetches it: the model list from the IoT back end (loopback stand-in) names the model's
 * file, key and checksum; the file is downloaded, decrypted, inflated, checked and kept in the model cache; asked again,
 * the cached file answers without a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ModelDownloadFlowTest {

    @Test
    public void modelIsDownloadedDecodedAndCached() throws Exception {
        MatrixFlowSetup.awaitStart();
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            byte[] script = "function run(f) { return f.speed > 5; }".getBytes(StandardCharsets.UTF_8);
            server.serveModel("occ_detect", "3", script);
            PassportStorage.saveLoginState(user, 1);

            assertEquals("downloaded", fetch());
            ModelInfo info = fetched;
            assertEquals("3", info.version);
            assertArrayEquals(script, Files.readAllBytes(Paths.get(
                    new ModelFileManager(RuntimeEnvironment.getApplication()).getModelFullPath(info))));
            assertEquals("cached", fetch());
        } finally {
            server.stop();
        }
    }

    private ModelInfo fetched;

    /** Asks for the model as CommonDetectModelManager does: how it came, or the failure. */
    private String fetch() throws InterruptedException {
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        IotModel.getInstance().downloadCommonModel(new ModelRequest.Builder().setModelKey("occ_detect")
                .setDimensionValue("1").setCallback(new ModelCallback() {
                    @Override
                    public void onFail(ModelInfo modelInfo, String errorMsg) {
                        result.add("failed: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(ModelInfo modelInfo, boolean downloaded) {
                        fetched = modelInfo;
                        result.add(downloaded ? "downloaded" : "cached");
                    }
                }).create());
        String answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            answer = result.poll();
            Thread.sleep(50);
        }
        assertTrue(answer != null);
        return answer;
    }
}
