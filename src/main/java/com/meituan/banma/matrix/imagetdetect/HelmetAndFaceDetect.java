/*
 * Gatekeeps helmet detection for a bitmap. helmetDetectCheck verifies the process, the model
 * switch and fuse state through checkEnv, converts the image to RGB bytes and caches them as a
 * feature. It then makes sure the face detect, face align and helmet postprocess bridges are
 * registered. It returns true only when all of those steps succeeded. The class is a lazily
 * created singleton, so bridge registration happens once per process.
 */
package com.meituan.banma.matrix.imagetdetect;

import android.graphics.Bitmap;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.autofuse.AlgRuntimeInfo;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.op.FaceAlignTransMatrix;
import com.meituan.banma.matrix.imagetdetect.op.FaceDetectPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.HelmetDetectPostProcess;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

public class HelmetAndFaceDetect {
    public static final String FACE_DETECT_MODEL_KEY = "FACE_DETECT";
    public static final String HELMET_DETECT_MODEL_KEY = "HELMET_DETECT";
    private static final String TAG = "HelmetAndFaceDetect";
    /**
     * Guards initOpBridge so the three bridges are registered once for the life of the singleton.
     */
    private boolean mInitialized = false;

    public static HelmetAndFaceDetect getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Only in the daemon process, with the model switched on and not fused
    public boolean checkEnv(String modelKey) {
        boolean env = false;
        if (ProcessUtil.myShortProcessName(CommonAgent.getApplication()).equals("daemon")) {
            AlgRuntimeInfo information = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo(modelKey);
            // A missing runtime info record counts as not fused; only fused == 1 blocks, so a
            // value of 0 or 2 still passes.
            if (AlgDeployManager.getInstance().algSwitch(modelKey) && (information == null || information.fused != 1)) {
                env = true;
            }
        }
        return env;
    }

    public boolean helmetDetectCheck(Bitmap img) {
        if (img == null) {
            LogUtils.d(TAG, "helmet detect img is null");
            return false;
        }
        if (!checkEnv(HELMET_DETECT_MODEL_KEY)) {
            LogUtils.d(TAG, "helmet detect env check fail");
            return false;
        }
        try {
            byte[] imgData = ImageProcess.bitmapToRGB(img);
            // A null or empty conversion result counts as failure, so no empty image is ever
            // cached.
            if (imgData == null || imgData.length == 0) {
                LogUtils.d(TAG, "helmet img convert error!");
                return false;
            }
            FeatureManager.getInstance().cacheNewFeature("helmet_detect_image", imgData, 0L);
            // Bridges are registered only after a successful cache, so a rejected image never
            // triggers registration.
            initOpBridge();
            return true;
        } catch (Throwable e) {
            LogUtils.et(TAG, e);
            return false;
        }
    }

    public void initOpBridge() {
        if (this.mInitialized) {
            return;
        }
        // Each provider pairs a bridge name with a factory whose create builds a fresh postprocess
        // instance on every call.
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return new FaceDetectPostProcess();
            }

            @Override
            public String name() {
                return "faceDetectPostProcess";
            }
        });
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return new FaceAlignTransMatrix();
            }

            @Override
            public String name() {
                return "faceAlignTransMatrix";
            }
        });
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return new HelmetDetectPostProcess();
            }

            @Override
            public String name() {
                return "helmetDetectPostProcess";
            }
        });
        this.mInitialized = true;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization keeps that creation thread-safe.
     */
    public static final class SingletonHolder {
        private static final HelmetAndFaceDetect INSTANCE = new HelmetAndFaceDetect();

        private SingletonHolder() {
        }
    }

    private HelmetAndFaceDetect() {
    }
}
