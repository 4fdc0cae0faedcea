package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.util.Arrays;

/**
 * The start-up task of the ":daemon" process starts the IoT SDK there: Matrix, MatrixInit and the global features,
 * whose rider id comes from the rider info the main process stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MatrixTaskFlowTest {

    @Test
    public void daemonProcessStartsSdkWithGlobalFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName() + ":daemon");
        CipStorage.init(app);
        CourierCipStorage.getInstance().put("sp_matrix_rider_info", "{\"riderId\":77}");
        new MatrixTask().execute(app);
        assertTrue(Matrix.getInstance().initialized);
        Object[] riderId = (Object[]) FeatureManager.getInstance().getNewFeatureByCount("_rider_id", 1);
        assertTrue(Arrays.deepToString(riderId), Arrays.deepToString(riderId).contains("77"));
    }
}
