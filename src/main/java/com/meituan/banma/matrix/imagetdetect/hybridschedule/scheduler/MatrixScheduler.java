/*
 * Runs a traffic-light detection pipeline for one ScheduleControlBlock and resumes it from
 * whichever stage the block's saved fields show is already done. schedule() stores the block and
 * callback in fields, so only one job is in flight and a new call replaces the previous one. It
 * then either posts a detection event, shrinks key frames, uploads the key-frame zip, or goes
 * straight to the final report through matrixSchedulerImpl. The detection result arrives through
 * the "trafficLightDetectOver" subscription made in init(), which must run first; that handler
 * continues into keyFrameShrink, keyFrameUpload and resultReport, each saving progress with
 * saveToBoard. The taskTimeout flag decides whether onScheduleTimeout may still fail the job.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.keyframe.KeyFrameHandler;
import com.meituan.banma.matrix.imagetdetect.op.LicensePlateDetectPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.TrafficLightDetectPostProcess;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.CryptoUtil;
import com.meituan.banma.matrix.model.utils.ZipUtil;
import com.meituan.banma.matrix.utils.IotJson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class MatrixScheduler extends AbstractScheduler {
    private static final String TAG = "MatrixScheduler";
    private static final String MODEL_KEY = "TRAFFIC_LIGHT_DETECT";
    /**
     * Negative codes explaining why detection did not start. trafficLightDetect returns -1, -8 or
     * -9, and schedule forwards any negative value to the callback's failed method.
     */
    public static final int TRAFFIC_LIGHT_DETECT_FUSED_CODE = -8;
    public static final int TRAFFIC_LIGHT_DETECT_STOPPED_CODE = -9;
    public static final int TRAFFIC_LIGHT_DETECT_SWITCH_OFF_CODE = -1;
    public static final int TRAFFIC_LIGHT_DETECT_COUNT_OVER_CODE = -2;
    public static final int TRAFFIC_LIGHT_DETECT_FRAME_OVER_CODE = -3;
    public static final int TRAFFIC_LIGHT_DETECT_MODEL_UN_FETCHED_CODE = -4;
    public static final int TRAFFIC_LIGHT_DETECT_IMG_DATA_NULL_CODE = -5;
    public static final int TRAFFIC_LIGHT_DETECT_PREDICT_EXCEPTION_CODE = -6;
    public static final int TRAFFIC_LIGHT_DETECT_PREDICT_TIMEOUT_CODE = -7;
    /**
     * Both directories are built once when the class loads, so MatrixBaseInit's app context must
     * already be set by then.
     */
    public static final String KEY_FRAME_ZIP_DIR = MatrixBaseInit.appContext().getCacheDir().getAbsolutePath() +
            File.separator + "TrafficLightVideoKeyFrameZip";
    public static final String KEY_FRAME_TMP_DIR = MatrixBaseInit.appContext().getCacheDir().getAbsolutePath() +
            File.separator + "TrafficLightVideoKeyFrameTmp";
    /**
     * Downstream schedulers: matrixSchedulerImpl reports the final result, and zipUploaderImpl
     * uploads the encrypted key-frame zip and returns its "keyFrameS3" entry.
     */
    protected Scheduler matrixSchedulerImpl;
    protected Scheduler zipUploaderImpl;
    private ScheduleControlBlock scheduleControlBlock;
    /**
     * Callback of the current job. resultReport and onScheduleTimeout set it to null, and the
     * detection-over handler ignores events while it is null.
     */
    private ScheduleCallback scheduleCallback;
    private boolean initialized;
    /**
     * 0 is set by schedule, 1 by the task-timeout event and 2 by the detection-over event.
     * onScheduleTimeout acts only while it is still 0.
     */
    private int taskTimeout;
    private KeyFrameHandler keyFrameHandler = new KeyFrameHandler();

    /**
     * Builds one list of key-frame indexes per segment, keeping empty lists so the count matches
     * path.length in keyFrameShrink. For example, key_frame values [0,1,1] and [1] give
     * [[1,2],[0]], and keyFrameNum becomes 3.
     */
    private List<List<Integer>> getKeyFrame(List<Map<String, Object>> detectResult) {
        List<List<Integer>> keyFrames = new ArrayList<>();
        int keyFrameNum = 0;
        for (int i = 0; i < detectResult.size(); i++) {
            List<Map<String, Object>> frameResults = (List<Map<String, Object>>) detectResult.get(i).get("frame_results");
            List<Integer> oneSegmentKeyFrames = new ArrayList<>();
            for (int j = 0; j < frameResults.size(); j++) {
                if (frameResults.get(j).containsKey("key_frame")
                        && ((Number) frameResults.get(j).get("key_frame")).intValue() == 1) {
                    oneSegmentKeyFrames.add(j);
                    keyFrameNum++;
                }
            }
            keyFrames.add(oneSegmentKeyFrames);
        }
        scheduleControlBlock.keyFrameNum = keyFrameNum;
        return keyFrames;
    }

    /**
     * Index of the segment being shrunk. The shrink callback shares it and advances it across its
     * asynchronous calls.
     */
    private int currentSegment;

    /**
     * Shrinks the video segments one after another; each success callback starts the next segment.
     * After the last segment it zips the temporary directory, encrypts the zip in place, records
     * its path and size, and starts the upload.
     */
    private void keyFrameShrink(final ScheduleControlBlock scheduleControlBlock) {
        // Requires one key-frame list per video path; otherwise the job fails with -1001.
        if (scheduleControlBlock.keyFrame == null || scheduleControlBlock.path.length != scheduleControlBlock.keyFrame.size()) {
            LogUtils.e(TAG, "scheduleControlBlock.path.length != scheduleControlBlock.keyFrame.size");
            scheduleCallback.failed(-1001, null);
            return;
        }
        currentSegment = 0;
        String tmpDir = KEY_FRAME_TMP_DIR;
        // Clears the directory first so that frames left from an earlier run are not zipped with
        // this video.
        FileUtils.cleanDirectory(tmpDir);
        FileUtils.createFolder(tmpDir);
        keyFrameHandler.videoFrameShrink(scheduleControlBlock.path[currentSegment], scheduleControlBlock.edk, scheduleControlBlock.dk, scheduleControlBlock.fps,
                scheduleControlBlock.keyFrame.get(currentSegment), tmpDir,
                tmpDir + File.separator + scheduleControlBlock.videoId + "-" + currentSegment,
                true, false, true, new KeyFrameHandler.HandlerCallback() {
                    @Override
                    public void onSuccess() {
                        currentSegment++;
                        String edk = scheduleControlBlock.edk;
                        String dk = scheduleControlBlock.dk;
                        if (scheduleControlBlock.path.length == currentSegment) {
                            // do zip
                            String tmpDir = KEY_FRAME_TMP_DIR;
                            // listFiles returns null if the directory is missing, so both null and
                            // empty are treated as a shrink failure.
                            File[] files = new File(tmpDir).listFiles();
                            if (files == null || files.length == 0) {
                                scheduleCallback.failed(MatrixScheduler.CODE_KEY_FRAME_SHRINK, null);
                                MatrixMonitor.report2ES(12000, 12035, "101",
                                        "key frame tmp dir is empty", scheduleControlBlock.videoId);
                                LogUtils.e(TAG, "key frame tmp dir is empty");
                                return;
                            }
                            String keyFrameZipDir = KEY_FRAME_ZIP_DIR;
                            FileUtils.createFolder(keyFrameZipDir);
                            String dstKeyFrame = keyFrameZipDir + File.separator + scheduleControlBlock.videoId;
                            // Because of short-circuit evaluation, encryption runs only after a
                            // successful zip, and it overwrites the zip at the same path.
                            if (ZipUtil.zip(tmpDir, dstKeyFrame)
                                    && CryptoUtil.encryptVideoFile(dstKeyFrame, dstKeyFrame, edk, dk)) {
                                scheduleControlBlock.keyFrameZipPath = dstKeyFrame;
                                // Converts bytes to megabytes; for example, 3145728 bytes becomes
                                // 3.0.
                                scheduleControlBlock.keyFrameZipSize = new File(dstKeyFrame).length() * 1.0 / 1024 / 1024;
                                // Saving keyFrameZipPath lets a later schedule call resume
                                // directly at the upload.
                                scheduleControlBlock.saveToBoard();
                                FileUtils.cleanDirectory(tmpDir);
                                LogUtils.d(TAG, "step2：关键帧抽帧脱敏加密完成");
                                keyFrameUpload(scheduleControlBlock);
                            } else {
                                scheduleCallback.failed(MatrixScheduler.CODE_KEY_FRAME_SHRINK, null);
                                LogUtils.e(TAG, "key frame zip error");
                            }
                        } else {
                            // next video file shrink
                            keyFrameHandler.videoFrameShrink(scheduleControlBlock.path[currentSegment], edk, dk, scheduleControlBlock.fps,
                                    scheduleControlBlock.keyFrame.get(currentSegment), KEY_FRAME_TMP_DIR,
                                    KEY_FRAME_TMP_DIR + File.separator + scheduleControlBlock.videoId + "-" + currentSegment,
                                    true, false, true, this);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Any failure on a segment ends the job and removes the frames already
                        // written.
                        scheduleCallback.failed(MatrixScheduler.CODE_KEY_FRAME_SHRINK, null);
                        FileUtils.cleanDirectory(KEY_FRAME_TMP_DIR);
                        LogUtils.e(TAG, "key frame shrink error, code " + errorCode + ", msg " + msg);
                    }
                });
    }

    /**
     * On success it records keyFrameS3, clears keyFrameZipPath before deleting the file, and saves
     * the block. A later schedule call then goes straight to the report instead of retrying the
     * upload with a deleted file.
     */
    private void keyFrameUpload(final ScheduleControlBlock scheduleControlBlock) {
        zipUploaderImpl.schedule(scheduleControlBlock, new ScheduleCallback() {
            @Override
            public void success(Map<String, Object> result) {
                scheduleControlBlock.keyFrameS3 = (String) result.get("keyFrameS3");
                String keyFrameZipPath = scheduleControlBlock.keyFrameZipPath;
                scheduleControlBlock.keyFrameZipPath = "";
                scheduleControlBlock.saveToBoard();
                FileUtils.deleteFile(keyFrameZipPath);
                LogUtils.d(TAG, "step3：关键帧上报完成");
                resultReport(scheduleControlBlock);
            }

            @Override
            public void failed(int errorCode, Map<String, Object> result) {
                scheduleCallback.failed(MatrixScheduler.CODE_KEY_FRAME_UPLOAD, null);
            }
        });
    }

    /**
     * Hands the current callback to matrixSchedulerImpl, then drops the field. Later
     * detection-over events and onScheduleTimeout then ignore this job.
     */
    private void resultReport(ScheduleControlBlock scheduleControlBlock) {
        matrixSchedulerImpl.schedule(scheduleControlBlock, scheduleCallback);
        scheduleCallback = null;
    }

    /**
     * Synchronized and guarded by initialized so that the bridges and subscriptions are registered
     * once. If an observable is null, its subscription is skipped but initialized still becomes
     * true.
     */
    public synchronized void init() {
        if (initialized) return;
        // Registers the post-process providers under the names the native bridge looks them up by.
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public String name() {
                return "trafficLightDetectPostProcess";
            }

            @Override
            public JavaInterface create() {
                return new TrafficLightDetectPostProcess();
            }
        });
        NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.IBridgeProvider() {
            @Override
            public String name() {
                return "licensePlateDetectPostProcess";
            }

            @Override
            public JavaInterface create() {
                return new LicensePlateDetectPostProcess();
            }
        });
        Observable<MatrixReportEvent> o = MatrixEventBus.getInstance().getWriteObservable(MatrixReportEvent.class, "trafficLightDetectOver");
        if (o != null) {
            o.subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // Set before the null check, so even an event arriving with no job in flight
                    // blocks a later timeout failure.
                    taskTimeout = 2;
                    if (scheduleCallback == null) {
                        return;
                    }
                    // Accepts only a non-empty "result" list whose first item is a Map; anything
                    // else fails the job with -1000.
                    if (matrixReportEvent != null && matrixReportEvent.ext != null &&
                            (matrixReportEvent.ext.get("result") instanceof List) &&
                            ((List) matrixReportEvent.ext.get("result")).size() > 0 &&
                            ((List) matrixReportEvent.ext.get("result")).get(0) instanceof Map) {
                        // The JSON result and key frames are saved so that a resumed schedule call
                        // can skip detection.
                        scheduleControlBlock.matrixDetectResult = IotJson.toJson(matrixReportEvent.ext.get("result"));
                        scheduleControlBlock.saveMatrixDetectResult(scheduleControlBlock.matrixDetectResult);
                        scheduleControlBlock.keyFrame = getKeyFrame((List<Map<String, Object>>) matrixReportEvent.ext.get("result"));
                        scheduleControlBlock.saveToBoard();
                        LogUtils.d(TAG, "step1：红绿灯检测完成");
                        keyFrameShrink(scheduleControlBlock);
                    } else {
                        scheduleCallback.failed(-1000, null);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.e(TAG, Log.getStackTraceString(throwable));
                }
            });
        }

        o = MatrixEventBus.getInstance().getWriteObservable(MatrixReportEvent.class, "matrixTaskTimeout_TRAFFIC_LIGHT_DETECT");
        if (o != null) {
            o.subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent matrixReportEvent) {
                    // Only records the timeout; onScheduleTimeout then leaves the job alone, and
                    // no callback is invoked here.
                    taskTimeout = 1;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.e(TAG, Log.getStackTraceString(throwable));
                }
            });
        }
        initialized = true;
    }

    @Override
    public void onScheduleTimeout(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        // Fails the job only when no detection or task-timeout event has arrived, a job is
        // pending, and its state equals 1. The fields are cleared before the callback passed in as
        // a parameter is notified.
        if (taskTimeout == 0 && this.scheduleCallback != null && this.scheduleControlBlock.scheduleState == 1) {
            this.scheduleControlBlock = null;
            this.scheduleCallback = null;
            scheduleCallback.failed(CODE_SCHEDULE_TIMEOUT, null);
        }
    }

    @Override
    public void schedule(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        this.scheduleControlBlock = scheduleControlBlock;
        this.scheduleCallback = scheduleCallback;
        this.taskTimeout = 0;

        // A false result from preProcess ends the call.
        if (!preProcess(scheduleControlBlock, scheduleCallback)) return;

        // Resumes at the latest completed stage: report if keyFrameS3 and the detection result
        // exist, upload if a zip path exists, shrink if key frames are known, and otherwise detect
        // from the start.
        if (!TextUtils.isEmpty(scheduleControlBlock.keyFrameS3) &&
                !TextUtils.isEmpty(scheduleControlBlock.getMatrixDetectResult())) {
            matrixSchedulerImpl.schedule(this.scheduleControlBlock, this.scheduleCallback);
        } else if (!TextUtils.isEmpty(scheduleControlBlock.keyFrameZipPath) &&
                !TextUtils.isEmpty(scheduleControlBlock.getMatrixDetectResult())) {
            keyFrameUpload(scheduleControlBlock);
        } else if (!TextUtils.isEmpty(scheduleControlBlock.getMatrixDetectResult()) && scheduleControlBlock.keyFrame != null) {
            keyFrameShrink(scheduleControlBlock);
        } else {
            // Success here only means the event was posted; the result arrives later through the
            // trafficLightDetectOver subscription.
            int resUploadCode = trafficLightDetect(scheduleControlBlock.timesOfDay, scheduleControlBlock.path, scheduleControlBlock.fps,
                    scheduleControlBlock.dk, scheduleControlBlock.edk, scheduleControlBlock.ext);
            if (resUploadCode < 0) {
                this.scheduleCallback.failed(resUploadCode, null);
            }
        }
    }

    /**
     * Checks the algorithm switch, the fuse and the executor state, then posts a detection event
     * without IPC and returns 0. It reads fenceType and videoId from the field set by schedule,
     * and ext must not be null.
     */
    public int trafficLightDetect(int timesOfDay, String[] filePath, double fps,
                                  String dk, String edk, Map<String, Object> ext) {
        if (!AlgDeployManager.getInstance().algSwitch(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light detect switch off!");
            return TRAFFIC_LIGHT_DETECT_SWITCH_OFF_CODE;
        }

        if (AutoFuseManager.getInstance().fuseCheck(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light detect auto fused!");
            return TRAFFIC_LIGHT_DETECT_FUSED_CODE;
        }

        int currentCount = timesOfDay;
        FeatureManager.getInstance().cacheNewFeature("_traffic_light_detect_count_of_day", currentCount, 0L);

        AlgExecutor algExecutor = AlgDeployManager.getInstance().getAlgExecutor(MODEL_KEY);
        AlgEvent.DaBaiEvent model_checkStart = new AlgEvent.DaBaiEvent("checkStart",
                null, 1);
        // Stops only when an executor exists, is not judging, and refuses to start; a null
        // executor lets detection proceed.
        if (algExecutor != null && !algExecutor.judging.get() && !algExecutor.canStartJudge(model_checkStart)) {
            LogUtils.d(TAG, "traffic light detect not started or stopped!");
            return TRAFFIC_LIGHT_DETECT_STOPPED_CODE;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("fence_type", scheduleControlBlock.fenceType);
        param.put("countOfDay", currentCount);
        param.put("path", filePath);
        param.put("fps", fps);
        param.put("dk", dk);
        param.put("edk", edk);
        // Only videoId and rotationDegreeData are passed on in the nested ext map.
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("videoId", scheduleControlBlock.videoId);
        tmp.put("rotationDegreeData", ext.get("rotationDegreeData"));
        param.put("ext", tmp);

        final AlgEvent.DaBaiEvent model_detect_local = new AlgEvent.DaBaiEvent("trafficLightDetect",
                param, 1);
        MatrixEventBus.getInstance().postEventWithoutIpc(model_detect_local);
        return 0;
    }
}
