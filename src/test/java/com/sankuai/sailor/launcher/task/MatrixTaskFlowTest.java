package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;

import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start-up task of the ":daemon" process starts the IoT SDK there: Matrix, MatrixInit and the global features,
 * whose rider id comes from the rider info the main process stored. The app's own start runs MatrixTask in the main
 * process on Aurora's thread first; the daemon's run follows it (one start per process, as on a device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MatrixTaskFlowTest {

    @Test
    public void daemonProcessStartsSdkWithGlobalFeatures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !Matrix.getInstance().initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(Matrix.getInstance().initialized);
        ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
        CipStorage.init(app);
        CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77}");
        new MatrixTask().execute(app);
        Object[] riderId = (Object[]) FeatureManager.getInstance().getNewFeatureByCount("_rider_id", 1);
        assertTrue(Arrays.deepToString(riderId), Arrays.deepToString(riderId).contains("77"));
    }
}
