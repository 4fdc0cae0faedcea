/*
 * Runs a three-step asynchronous pre-processing chain on a traffic-light video before scheduling
 * it: a vision model pass, a key-trace fusion pass, then trimming and encrypting the video. Each
 * of the first two steps posts a request event on MatrixEventBus and takes the first reply on a
 * named channel. Each step stores its output in the ScheduleControlBlock and calls saveToBoard
 * before the next step runs, so preProcess can resume from the furthest stored stage. Every
 * failure path calls the callback's failed method and reports its own exception code.
 * onScheduleStart arms a timeout whose future is shared with ScheduleCallbackWrapper, which passes
 * on only the first result and cancels that timeout.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.imagetdetect.utils.DataUtil;
import com.meituan.banma.matrix.imagetdetect.utils.MediaUtil;
import com.meituan.banma.matrix.iotengine.utils.CryptoUtil;
import com.meituan.banma.matrix.utils.IotJson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

/**
 * Subclasses supply schedule(), which the chain calls once the encrypted paths are set, and may
 * override onScheduleTimeout.
 */
public abstract class AbstractScheduler implements Scheduler {
    private static final String TAG = "AbstractScheduler";

    // 传给算法的模型key
    private static final String MODEL_KEY = "TRAFFIC_LIGHT_DETECT";

    /**
     * Reassigned on every onScheduleStart call, so a second start replaces the reference and the
     * wrapper can cancel only the latest timer.
     */
    protected ScheduledFuture timeoutFuture;

    /**
     * Passed as the delay with TimeUnit.MINUTES, so a value of 5 means five minutes; it has to be
     * set before onScheduleStart runs.
     */
    protected long timeout;

    public void onScheduleStart(final ScheduleControlBlock scheduleControlBlock, final ScheduleCallback scheduleCallback) {
        // The timer runs the subclass hook first and the timeout report second; nothing but
        // ScheduleCallbackWrapper cancelling timeoutFuture stops it once a result has arrived.
        timeoutFuture = MatrixExecutorService.delayExecute(timeout, TimeUnit.MINUTES, new Runnable() {
            @Override
            public void run() {
                onScheduleTimeout(scheduleControlBlock, scheduleCallback);
                scheduleTimeoutMonitor(scheduleControlBlock, scheduleCallback);
            }
        });
    }

    /**
     * Does nothing here; a subclass override runs from the delayed task before the timeout is
     * reported.
     */
    public void onScheduleTimeout(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {

    }

    /**
     * Returns true when no pre-processing is pending and the caller can go on. Returns false when
     * an asynchronous step was started, which ends either in schedule() or in a failed callback.
     * The checks go from the latest stage backwards, so a stored result skips every earlier step.
     */
    public boolean preProcess(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        LogUtils.d(TAG, "preProcess");

        // Any value other than 1 disables pre-processing entirely.
        if (TrafficLightConfig.TRAFFIC_LIGHTS_PRE_PROCESS_SWITCH != 1) {
            // Java Plan B降级，不再做预处理
            LogUtils.d(TAG, "preProcess degrade");
            return true;
        }

        // A non-empty path array is written only at the end of step three, so its presence means
        // the encrypted files are ready.
        if (scheduleControlBlock.path != null && scheduleControlBlock.path.length > 0) {
            // 已经是预处理结束，不再走预处理
            LogUtils.d(TAG, "preProcess finished");

            return true;
        }

        if (!TextUtils.isEmpty(scheduleControlBlock.algoResult)) {
            // algo result非空，说明图片预处理和关键轨迹计算已经完成，进行关键轨迹切分process即可
            LogUtils.d(TAG, "preProcess algoResult done");
            videoTrimBaseOnKeyTrace(scheduleControlBlock, scheduleCallback);
            return false;
        }

        if (!TextUtils.isEmpty(scheduleControlBlock.getMatrixPreProcessResult())) {
            // matrix pre process result非空，说明图片预处理计算已经完成，进行关键轨迹计算差程序即可
            LogUtils.d(TAG, "preProcess matrixPreProcessResult done");
            keyTraceSegmentFusion(scheduleControlBlock, scheduleCallback);
            return false;
        }

        // 否则，进行预处理的两步计算
        videoMatrixPreProcess(scheduleControlBlock, scheduleCallback);

        return false;
    }

    /**
     * Reports under one fixed pair of monitor ids; only the code, the message and the video id
     * vary from call to call.
     */
    public void exceptionMonitor(int exceptionCode, String exceptionMsg, String videoId) {
        MatrixMonitor.report2ES(12000, 12035, String.valueOf(exceptionCode), exceptionMsg, videoId);
    }

    /**
     * 图片预处理第一步
     */
    private void videoMatrixPreProcess(final ScheduleControlBlock scheduleControlBlock, final ScheduleCallback scheduleCallback) {
        LogUtils.d(TAG, "预处理第一步：调用模型");
        // Three gates run before the model is called, each with its own callback code and monitor
        // code: the deployment switch (-1), the auto-fuse check (-8) and the executor's judging
        // state (-9).
        if (!AlgDeployManager.getInstance().algSwitch(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light pre process switch off!");
            scheduleCallback.failed(-1, null);
            exceptionMonitor(10001, "traffic light detect switch off", scheduleControlBlock.videoId);
            return;
        }

        if (AutoFuseManager.getInstance().fuseCheck(MODEL_KEY)) {
            LogUtils.d(TAG, "traffic light pre process auto fused!");
            scheduleCallback.failed(-8, null);
            exceptionMonitor(10002, "traffic light detect auto fused", scheduleControlBlock.videoId);
            return;
        }

        AlgExecutor algDeployExecutor = AlgDeployManager.getInstance().getAlgExecutor(MODEL_KEY);
        AlgEvent.DaBaiEvent checkStartEvent = new AlgEvent.DaBaiEvent("checkStart", null, 1);
        if (algDeployExecutor != null) {
            // When the executor is already judging, the probe is skipped; otherwise canStartJudge
            // is asked with a throwaway checkStart event. A null executor passes this gate.
            boolean isStartJudging = algDeployExecutor.judging.get();
            if (!isStartJudging && !algDeployExecutor.canStartJudge(checkStartEvent)) {
                LogUtils.d(TAG, "traffic light pre process not started or stopped!");
                scheduleCallback.failed(-9, null);
                exceptionMonitor(10003, "traffic light detect not started or stopped", scheduleControlBlock.videoId);
                return;
            }
        }

        // Request payload for the model: dk and edk travel with the path, and the video id is
        // nested under ext.
        Map<String, Object> imgTagData = new HashMap<>();
        imgTagData.put("fence_type", scheduleControlBlock.fenceType);
        imgTagData.put("countOfDay", scheduleControlBlock.timesOfDay);
        imgTagData.put("path", scheduleControlBlock.originPath);
        imgTagData.put("fps", scheduleControlBlock.fps);
        imgTagData.put("dk", scheduleControlBlock.dk);
        imgTagData.put("edk", scheduleControlBlock.edk);

        Map<String, String> ext = new ArrayMap<>();
        ext.put("videoId", scheduleControlBlock.videoId);
        imgTagData.put("ext", ext);

        AlgEvent.DaBaiEvent event = new AlgEvent.DaBaiEvent("trafficLightPreProcess", imgTagData, 1);
        // The reply does not come back from this call; it arrives on the separate
        // trafficLightPreProcessOver channel.
        MatrixEventBus.getInstance().postEventWithoutIpc(event);

        Observable<MatrixReportEvent> receiverObservable = MatrixEventBus.getInstance()
                .getWriteObservable(MatrixReportEvent.class, "trafficLightPreProcessOver");
        if (receiverObservable != null) {
            // first() takes a single reply, so the subscription ends after one event.
            receiverObservable.first().subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent result) {
                    if (result != null && result.ext != null) {
                        LogUtils.d(TAG, "预处理第一步完成");
                        // The result is stored as JSON and saved before step two, so a later
                        // preProcess call resumes at keyTraceSegmentFusion instead of running the
                        // model again.
                        scheduleControlBlock.saveMatrixPreProcessResult(IotJson.toJson(result.ext));
                        scheduleControlBlock.saveToBoard();

                        keyTraceSegmentFusion(scheduleControlBlock, scheduleCallback);
                    } else {
                        scheduleCallback.failed(6, null);
                        exceptionMonitor(10006, "get matrix pre process result failed", scheduleControlBlock.videoId);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    LogUtils.e(TAG, Log.getStackTraceString(error));
                    // This reports the error and invokes the failed callback.
                    scheduleCallback.failed(6, null);
                    exceptionMonitor(10005, "subscribe matrix pre process event error", scheduleControlBlock.videoId);
                }
            });
        } else {
            // Without an observable no reply can be received, so the chain fails here.
            scheduleCallback.failed(6, null);
            exceptionMonitor(10004, "get matrix pre process observable failed", scheduleControlBlock.videoId);
        }
    }

    /**
     * 关键轨迹切分第一步
     */
    private void keyTraceSegmentFusion(final ScheduleControlBlock scheduleControlBlock, final ScheduleCallback scheduleCallback) {
        LogUtils.d(TAG, "预处理第二步：算法侧融合关键轨迹计算");

        // Fusion inputs are the step-one vision JSON, string fields from jsParamBean inside the
        // junction bean, and timeList and nativeExt from the junction bean itself.
        Map<String, Object> imgTagData = new HashMap<>();
        imgTagData.put("videoId", scheduleControlBlock.videoId);
        imgTagData.put("fence_type", scheduleControlBlock.fenceType);

        Object visionResult = scheduleControlBlock.getMatrixPreProcessResult();
        imgTagData.put("visionResult", visionResult);

        JsonObject extJunction = scheduleControlBlock.getExtJunctionBean();
        JsonObject jsParamBean = scheduleControlBlock.getExtraDataAsJsonObject(extJunction, "jsParamBean");
        imgTagData.put("algoResult", scheduleControlBlock.getExtraDataAsString(jsParamBean, "algoResult"));
        imgTagData.put("locData", scheduleControlBlock.getExtraDataAsString(jsParamBean, "localData"));
        imgTagData.put("rotationDegreeData", scheduleControlBlock.getExtraDataAsString(jsParamBean, "rotationDegreeData"));
        imgTagData.put("jsExt", scheduleControlBlock.getExtraDataAsString(jsParamBean, "ext"));

        imgTagData.put("timeList", scheduleControlBlock.getExtraDataAsString(extJunction, "timeList"));
        imgTagData.put("nativeExt", scheduleControlBlock.getExtraDataAsString(extJunction, "nativeExt"));

        // Route fields are optional and added only when ext holds them; routeData is sent as JSON
        // under the key routeTagData.
        Object preRouteLevel = scheduleControlBlock.ext.get("preRouteLevel");
        if (preRouteLevel != null) {
            imgTagData.put("preRouteLevel", preRouteLevel);
        }

        Object routeTagData = scheduleControlBlock.ext.get("routeData");
        if (routeTagData != null) {
            imgTagData.put("routeTagData", IotJson.toJson(routeTagData));
        }

        AlgEvent.DaBaiEvent baiEvent = new AlgEvent.DaBaiEvent("keyTraceFusion", imgTagData, 1);
        MatrixEventBus.getInstance().postEventWithoutIpc(baiEvent);

        Observable<MatrixReportEvent> receiverObservable = MatrixEventBus.getInstance()
                .getWriteObservable(MatrixReportEvent.class, "keyTraceFusionResult");
        if (receiverObservable != null) {
            receiverObservable.first().subscribe(new Action1<MatrixReportEvent>() {
                @Override
                public void call(MatrixReportEvent result) {
                    // The reply counts only if algo_result is a map; a string or a list there
                    // fails with code 10009.
                    if (result == null
                            || result.ext == null
                            || !(result.ext.get("algo_result") instanceof Map)) {
                        scheduleCallback.failed(6, null);
                        exceptionMonitor(10009, "get key trace fusion result failed", scheduleControlBlock.videoId);
                        return;
                    }

                    LogUtils.d(TAG, "预处理第二步完成");

                    // The result is kept in algoResult, which preProcess checks to jump straight
                    // to step three, and is also copied into jsParamBean.algoResult.
                    scheduleControlBlock.algoResult = IotJson.toJson(result.ext.get("algo_result"));
                    scheduleControlBlock.updateExtraSubData("jsParamBean", "algoResult", scheduleControlBlock.algoResult);
                    // js_ext is optional; when it is not a map, the stored jsParamBean.ext is left
                    // as it was.
                    if (result.ext.get("js_ext") instanceof Map) {
                        String jsExt = IotJson.toJson(result.ext.get("js_ext"));
                        scheduleControlBlock.updateExtraSubData("jsParamBean", "ext", jsExt);
                    }

                    scheduleControlBlock.saveToBoard();

                    videoTrimBaseOnKeyTrace(scheduleControlBlock, scheduleCallback);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    LogUtils.e(TAG, Log.getStackTraceString(error));
                    scheduleCallback.failed(6, null);
                    exceptionMonitor(10008, "subscribe key trace fusion event error", scheduleControlBlock.videoId);
                }
            });
        } else {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10007, "get key trace fusion observable failed", scheduleControlBlock.videoId);
        }
    }


    /**
     * 关键轨迹切分第二步
     */
    private void videoTrimBaseOnKeyTrace(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        LogUtils.d(TAG, "预处理第三步：融合关键轨迹切分");

        // Both branches below read the original file, so a missing file fails before any work is
        // done.
        if (TextUtils.isEmpty(scheduleControlBlock.originPath) || !FileUtil.isFileExist(scheduleControlBlock.originPath)) {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10010, "origin video file is not exist", scheduleControlBlock.videoId);
            return;
        }

        int splitKeySegment = 0;
        // Only an Integer counts: a Long or Double in ext leaves the default 0, which selects the
        // whole-file branch below.
        if (scheduleControlBlock.ext.get("splitKeySegment") instanceof Integer) {
            splitKeySegment = (Integer)scheduleControlBlock.ext.get("splitKeySegment");
        }

        int keySegmentMaxDuration = 0;
        if (scheduleControlBlock.ext.get("keySegmentMaxDuration") instanceof Integer) {
            keySegmentMaxDuration = (Integer)scheduleControlBlock.ext.get("keySegmentMaxDuration");
            LogUtils.d(TAG, "keySegmentMaxDuration:" + keySegmentMaxDuration);
        }

        if (TextUtils.isEmpty(scheduleControlBlock.algoResult)) {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10011, "get algorithm result failed", scheduleControlBlock.videoId);
            return;
        }
        // algoResult must parse to a map and timeList to a list of longs; if either comes back
        // null, the step fails with 10012.
        Map<String, Object> algoResMap = IotJson.fromJson(scheduleControlBlock.algoResult,
                new TypeToken<Map<String, Object>>() {}.getType());
        JsonObject extJunction = scheduleControlBlock.getExtJunctionBean();
        String timeListJson = scheduleControlBlock.getExtraDataAsString(extJunction, "timeList");
        List<Long> timeList = IotJson.parseArray(timeListJson, Long.class);
        if (algoResMap == null || timeList == null) {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10012, "parse algorithm result or time list failed", scheduleControlBlock.videoId);
            return;
        }

        List<String> trimVideoPaths;
        // Split mode cuts the video by the key_trace_segment entries against timeList.
        // keySegmentMaxDuration is multiplied by 1000, so 30 is passed as 30000, and 0 stays 0.
        if (splitKeySegment == 1) {
            List<Object> keyTraceSegmentResult = DataUtil.getListData("key_trace_segment", algoResMap);
            trimVideoPaths = MediaUtil.divideVideo(scheduleControlBlock.originPath,
                    keySegmentMaxDuration * 1000, keyTraceSegmentResult, timeList);
        } else {
            // Otherwise the whole video is moved, not copied, into the TrafficLightVideoHybrid
            // directory under its own name. A failed move is only logged and leaves the list
            // empty, which then fails at the check below.
            trimVideoPaths = new ArrayList<>();
            String originVideoFileName = MediaUtil.getFileName(scheduleControlBlock.originPath);
            if (TextUtils.isEmpty(originVideoFileName)) {
                scheduleCallback.failed(6, null);
                exceptionMonitor(10013, "origin file name format incorrect", scheduleControlBlock.videoId);
                return;
            }
            try {
                String savedDir = MediaUtil.getFileDir(CommonAgent.getApplication(), "TrafficLightVideoHybrid");
                String savedPath = savedDir + File.separator + originVideoFileName;
                FileUtil.moveFile(scheduleControlBlock.originPath, savedPath);
                trimVideoPaths.add(savedPath);
            } catch (Exception e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        }

        JsonObject jsonObject = scheduleControlBlock.getExtraDataAsJsonObject(extJunction, "nativeExt");
        // Records 3 for split mode and 4 otherwise; it is written into nativeExt before the
        // empty-list check, so it is set even when trimming produced nothing.
        jsonObject.addProperty("hasSplitKeySegment", (splitKeySegment == 1 ? 3 : 4));
        scheduleControlBlock.updateExtraData("nativeExt", IotJson.toJson(jsonObject));

        if (trimVideoPaths.isEmpty()) {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10014, "divide video failed", scheduleControlBlock.videoId);
            return;
        }

        List<String> encryptVideoPaths = new ArrayList<>();
        double totalSize = 0;
        // Files that fail to encrypt are skipped and left in place, so a partly failed batch still
        // goes on with the files that succeeded.
        for (int i = 0; i < trimVideoPaths.size(); i++) {
            String originVideoPath = trimVideoPaths.get(i);
            String encryptVideoPath = MediaUtil.removeSuffix(originVideoPath);
            // A failed encryption can leave an empty file at the target, so its result decides.
            boolean encrypted = CryptoUtil.encryptVideoFile(originVideoPath, encryptVideoPath, scheduleControlBlock.edk, scheduleControlBlock.dk);
            if (!TextUtils.isEmpty(encryptVideoPath) && encrypted) {
                encryptVideoPaths.add(encryptVideoPath);
                long fileSize = FileUtil.getFileSize(encryptVideoPath);
                // Size is summed in MB; an unreadable size (-1) adds 0 rather than lowering the
                // total.
                totalSize += (fileSize != -1) ? DataUtil.calcMbFromByte(fileSize) : 0;

                // The unencrypted file is deleted only once its encrypted file exists.
                FileUtil.deleteFile(originVideoPath);
            }
        }

        // Fails only when no file was encrypted.
        if (encryptVideoPaths.isEmpty()) {
            scheduleCallback.failed(6, null);
            exceptionMonitor(10015, "encrypt video failed", scheduleControlBlock.videoId);
            return;
        }

        // Setting path marks step three done, so the next preProcess call returns true at once;
        // size holds the MB total from the loop.
        scheduleControlBlock.path = encryptVideoPaths.toArray(new String[0]);
        scheduleControlBlock.size = totalSize;

        scheduleControlBlock.saveToBoard();

        // Hands off to the subclass's schedule with the encrypted paths in place.
        schedule(scheduleControlBlock, scheduleCallback);
    }

    /**
     * Sent after onScheduleTimeout, carrying the video id and the schedule type.
     */
    private void scheduleTimeoutMonitor(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", scheduleControlBlock.videoId);
        data.put("type", scheduleControlBlock.scheduleType);
        MatrixMonitor.report2DaBai("traffic_light_schedule_timeout", data, 1);
    }

    /**
     * An inner rather than static class, so it reads the enclosing scheduler's timeoutFuture.
     * compareAndSet lets the first of failed or success win even across threads; any later call is
     * reported with code 1000000 and dropped.
     */
    public class ScheduleCallbackWrapper implements ScheduleCallback {
        final ScheduleCallback scheduleCallback;
        final AtomicBoolean hasCalledBack;

        public ScheduleCallbackWrapper(ScheduleCallback scheduleCallback) {
            this.scheduleCallback = scheduleCallback;
            this.hasCalledBack = new AtomicBoolean(false);
        }

        @Override
        public void failed(int code, Map<String, Object> params) {
            if (!hasCalledBack.compareAndSet(false, true)) {
                // In the video-id slot, -2 marks a repeated failed call and -1 a repeated success
                // call.
                exceptionMonitor(1000000, "has called back", "-2");
                return;
            }

            // cancel(true) may interrupt the timer task if it is already running the timeout hook.
            if (timeoutFuture != null && !timeoutFuture.isDone() && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(true);
            }

            // A null inner callback is allowed; the call still counts as the one result and still
            // cancels the timer.
            if (scheduleCallback != null) {
                scheduleCallback.failed(code, params);
            }
        }

        @Override
        public void success(Map<String, Object> params) {
            if (!hasCalledBack.compareAndSet(false, true)) {
                exceptionMonitor(1000000, "has called back", "-1");
                return;
            }

            if (timeoutFuture != null && !timeoutFuture.isDone() && !timeoutFuture.isCancelled()){
                timeoutFuture.cancel(true);
            }

            if (scheduleCallback != null){
                scheduleCallback.success(params);
            }
        }
    }
}
