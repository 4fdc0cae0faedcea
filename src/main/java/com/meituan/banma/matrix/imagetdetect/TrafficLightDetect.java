/*
 * Admits one traffic light frame into detection. trafficLightDetect checks the process, switch,
 * fuse state, executor state and daily and frame quotas. It converts the YUV frame to RGB, caches
 * the image and its size as features, and posts a trafficLightDetect event carrying the counters
 * and ext map. Rejections return negative codes, and -100 means outside the daemon. An empty or
 * unconvertible image is reported as -5 but still returns 0. init registers the postprocess bridge
 * once and subscribes to timeout and script-stopped events, which report -7 and -9. The stopped
 * event also clears the cached image features.
 */
package com.meituan.banma.matrix.imagetdetect;

import android.util.Log;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.op.TrafficLightDetectPostProcess;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TrafficLightDetect {
    private static final String MODEL_KEY = "TRAFFIC_LIGHT_DETECT";
    private static final String TAG = "TrafficLightDetect";
    /**
     * The methods below use the literal values rather than these names, so editing a constant
     * changes neither what is returned nor what is reported.
     */
    public static final int TRAFFIC_LIGHT_DETECT_COUNT_OVER_CODE = -2;
    public static final int TRAFFIC_LIGHT_DETECT_FRAME_OVER_CODE = -3;
    public static final int TRAFFIC_LIGHT_DETECT_FUSED_CODE = -8;
    public static final int TRAFFIC_LIGHT_DETECT_IMG_DATA_NULL_CODE = -5;
    public static final int TRAFFIC_LIGHT_DETECT_MODEL_UN_FETCHED_CODE = -4;
    public static final int TRAFFIC_LIGHT_DETECT_PREDICT_EXCEPTION_CODE = -6;
    public static final int TRAFFIC_LIGHT_DETECT_PREDICT_TIMEOUT_CODE = -7;
    public static final int TRAFFIC_LIGHT_DETECT_STOPPED_CODE = -9;
    public static final int TRAFFIC_LIGHT_DETECT_SWITCH_OFF_CODE = -1;
    /**
     * Guards init so the bridge and both subscriptions are set up once; a second subscription
     * would report every timeout or stop twice.
     */
    private boolean mInitialized = false;

    public static TrafficLightDetect getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TrafficLightDetect() {
    }

    public static final class SingletonHolder {
        private static final TrafficLightDetect INSTANCE = new TrafficLightDetect();

        private SingletonHolder() {
        }
    }

    /**
     * Wraps the code in a trafficLightDetect report event stamped with AppClock time and posts it
     * through postEventWithoutIpc.
     */
    private void matrixReport(int code) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("code", Integer.valueOf(code));
        MatrixReportEvent matrixReportEvent = new MatrixReportEvent("trafficLightDetect", AppClock.currentTimeMillis(), content);
        MatrixEventBus.getInstance().postEventWithoutIpc(matrixReportEvent);
    }

    public void init() {
        if (this.mInitialized) {
            return;
        }
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public JavaInterface create() {
                return new TrafficLightDetectPostProcess();
            }

            @Override
            public String name() {
                return "trafficLightDetectPostProcess";
            }
        });
        MatrixEventBus eventBus = MatrixEventBus.getInstance();
        // A null observable means no subscription is made for timeouts, yet init still marks
        // itself done and will not retry.
        Observable observable = eventBus.getWriteObservable(MatrixReportEvent.class, "matrixTaskTimeout_TRAFFIC_LIGHT_DETECT");
        if (observable != null) {
            observable.subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // -7 is TRAFFIC_LIGHT_DETECT_PREDICT_TIMEOUT_CODE.
                    TrafficLightDetect.this.matrixReport(-7);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.e(TrafficLightDetect.TAG, Log.getStackTraceString(throwable));
                }
            });
        }
        MatrixEventBus eventBus2 = MatrixEventBus.getInstance();
        Observable observable2 = eventBus2.getWriteObservable(MatrixReportEvent.class, "matrixScriptStopped_TRAFFIC_LIGHT_DETECT");
        if (observable2 != null) {
            observable2.subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // -9 is the stopped code, and the cached image and its size are dropped as
                    // well.
                    TrafficLightDetect.this.matrixReport(-9);
                    TrafficLightDetect.this.cleanTrafficLightFeature();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.e(TrafficLightDetect.TAG, Log.getStackTraceString(throwable));
                }
            });
        }
        this.mInitialized = true;
    }

    /**
     * Returns 0 both when the frame was accepted and posted and when the image was empty or failed
     * conversion, so the return value alone cannot tell these apart.
     */
    public int trafficLightDetect(int countOfDay, int frameNum, int occFlag, int width, int height, byte[] yuv, Map<String, Object> ext) {
        if (!ProcessUtil.myShortProcessName(CommonAgent.getApplication()).equals("daemon")) {
            LogUtils.d(TAG, "traffic light detect only in daemon!");
            // -100 has no named constant and is returned when the call is made outside the daemon
            // process.
            return -100;
        } else if (!AlgDeployManager.getInstance().algSwitch(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light detect switch off!");
            return -1;
        } else if (AutoFuseManager.getInstance().fuseCheck(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light detect auto fused!");
            cleanTrafficLightFeature();
            return -8;
        } else {
            // The day count is cached before the executor and quota checks, so it is updated even
            // when this frame is later rejected.
            FeatureManager.getInstance().cacheNewFeature("_traffic_light_detect_count_of_day", Integer.valueOf(countOfDay), 0L);
            AlgExecutor algExecutor = AlgDeployManager.getInstance().getAlgExecutor(MODEL_KEY);
            AlgEvent.DaBaiEvent algEvent = new AlgEvent.DaBaiEvent("checkStart", null, 1);
            // Rejects only when an executor exists, is not judging and refuses a checkStart event.
            // For example, executor present, judging false and canStartJudge false gives -9, while
            // a null executor lets the frame through.
            if (algExecutor != null && !algExecutor.judging.get() && !algExecutor.canStartJudge(algEvent)) {
                LogUtils.d(TAG, "traffic light detect not started or stopped!");
                return -9;
            }
            // Returns -4 when the quota config is missing, -2 or -3 when a limit is exceeded, and
            // otherwise 0, which passes.
            int checkCode = checkVideoCount(countOfDay, frameNum);
            if (checkCode < 0) {
                return checkCode;
            }
            if (yuv == null || yuv.length == 0) {
                LogUtils.d(TAG, "traffic light detect img data null!");
                matrixReport(-5);
                return 0;
            }
            // init runs here, after the cheap checks, so the bridge and subscriptions appear only
            // once some frame has passed them.
            init();
            // The YUV array is wrapped without copying, and the RGB bytes are the backing array of
            // the buffer the conversion returns.
            byte[] rgbBytes = ImageProcess.util.convertImage(ByteBuffer.wrap(yuv), width, height).array();
            if (rgbBytes == null || rgbBytes.length == 0) {
                LogUtils.d(TAG, "traffic light detect img convert error!");
                matrixReport(-5);
                return 0;
            }
            // Width and height are cached next to the image, and cleanTrafficLightFeature clears
            // all three together.
            FeatureManager.getInstance().cacheNewFeature("traffic_light_detect_image_width", Integer.valueOf(width), 0L);
            FeatureManager.getInstance().cacheNewFeature("traffic_light_detect_image_height", Integer.valueOf(height), 0L);
            FeatureManager.getInstance().cacheNewFeature("traffic_light_detect_image", rgbBytes, 0L);
            HashMap<String, Object> params = new HashMap<>();
            params.put("countOfDay", Integer.valueOf(countOfDay));
            params.put("frameNum", Integer.valueOf(frameNum));
            params.put("occFlag", Integer.valueOf(occFlag));
            params.put("ext", ext);
            // ext is forwarded unchanged; the event carries only counters and ext, while the image
            // itself travels through the feature cache.
            AlgEvent.DaBaiEvent event = new AlgEvent.DaBaiEvent("trafficLightDetect", params, 1);
            MatrixEventBus.getInstance().postEventWithoutIpc(event);
            return 0;
        }
    }

    /**
     * Limits are inclusive: with dayCount 5, a countOfDay of 5 passes and 6 returns -2. The day
     * check is tested first, so it wins when both limits are exceeded.
     */
    private int checkVideoCount(int countOfDay, int frameNum) {
        Object dayCountConfig = AlgDeployManager.getInstance().getAlgConfig(MODEL_KEY, "dayCount");
        Object frameCountConfig = AlgDeployManager.getInstance().getAlgConfig(MODEL_KEY, "frameCount");
        // An absent or non-numeric value for either key yields -4 without clearing any features.
        if (!(dayCountConfig instanceof Number) || !(frameCountConfig instanceof Number)) {
            return -4;
        }
        // intValue truncates, so a config value of 5.9 acts as a limit of 5.
        int dayCount = ((Number) dayCountConfig).intValue();
        int frameCount = ((Number) frameCountConfig).intValue();
        if (countOfDay > dayCount) {
            cleanTrafficLightFeature();
            return -2;
        } else if (frameNum > frameCount) {
            cleanTrafficLightFeature();
            return -3;
        } else {
            return 0;
        }
    }

    /**
     * Only the image and its size are cleared; the cached count of day is kept.
     */
    private void cleanTrafficLightFeature() {
        FeatureManager.getInstance().clearFeature("traffic_light_detect_image");
        FeatureManager.getInstance().clearFeature("traffic_light_detect_image_width");
        FeatureManager.getInstance().clearFeature("traffic_light_detect_image_height");
    }
}
