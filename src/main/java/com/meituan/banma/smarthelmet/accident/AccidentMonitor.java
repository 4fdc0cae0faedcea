/*
 * Sends helmet accident monitoring points. Collision data and collision-stage events go to
 * HelmetMonitor as keyed maps. Occlusion-check results and collection-step failures go to
 * ReportService.report2ES with a fixed first argument, an event code, a timestamp in whole seconds
 * and three string fields. The constants supply map keys, ES event codes and negative error codes
 * for callers, and AccidentManager uses reportCollisionEvent for stages "1" and "5". All methods
 * are static and the class holds no mutable state.
 */
package com.meituan.banma.smarthelmet.accident;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;

import java.util.HashMap;

public class AccidentMonitor {
    // 用户未授权收集数据
    public static final String KEY_COLLISION_DATA_COLLECT_NO_AUTH = "helmetCollisionDataCollectNoAuth";
    // SOS弹框展示
    public static final String KEY_COLLISION_SOS_SHOW = "helmetCollisionSosShow";
    public static final String KEY_COLLISION_SOS_SHOW_SWITCH_OFF = "helmetCollisionSosShowSwitchOff";
    public static final String KEY_COLLISION_EVENT = "helmetCollision";
    /**
     * 碰撞（坠落）数据上报
     */
    public static void reportCollisionData(String key, String collisionId, long collisionTime) {
        HashMap map = b.mapOf("collisionId", collisionId);
        // collisionTime is stored as a boxed long, whereas reportCollisionEvent turns its time
        // into a String.
        map.put("collisionTime", collisionTime);
        HelmetMonitor.getInstance().report(key, map);
    }

    /**
     * 撞击
     * @param collisionId 碰撞事件id
     * @param time 时间戳
     * @param stage 事件打点环节
     * @param switchState 当前场景开关状态（第1位 感知开关，第2位 sos弹框开关，第3位 音视频开关）
     */
    public static void reportCollisionEvent(String collisionId,
                                            long time,
                                            String stage,
                                            String switchState) {
        HashMap map = b.mapOf("collisionId", collisionId);
        // Every value here is a String and the key is always KEY_COLLISION_EVENT, so the stage
        // field is what tells points apart, such as "1" for firmware reports and "5" for bus
        // events in AccidentManager.
        map.put("time", String.valueOf(time));
        map.put("stage", stage);
        map.put("switchState", switchState);
        HelmetMonitor.getInstance().report(KEY_COLLISION_EVENT, map);
    }

    /**
     * The negative codes are grouped by hundreds (upload at -100, report strategy at -200, camera
     * at -300 below), so they never collide with the positive ES event codes.
     */
    public static final int UPLOAD_S3_ZIP_MULTI_ERROR = -100;
    public static final int UPLOAD_S3_ZIP_ENCRYPT_ERROR = -101;
    public static final int UPLOAD_S3_NO_AVAILABLE_CAPACITY = -102;
    public static final int REPORT_STRATEGY_EMPTY_DATA_ERROR = -200;
    public static final int REPORT_STRATEGY_LOCATION_DATA_IS_EMPTY = -201;
    /**
     * String step labels, kept separate from AccidentManager's integer bit values of the same
     * names.
     */
    public static final String COLLECT_AUDIO_STEP = "audio";
    public static final String COLLECT_FRONT_CAMERA_PIC_STEP = "frontCameraPic";
    public static final String COLLECT_FRONT_CAMERA_VIDEO_STEP = "frontCameraVideo";
    public static final String COLLECT_BACK_CAMERA_PIC_STEP = "backCameraPic";
    public static final String COLLECT_BACK_CAMERA_VIDEO_STEP = "backCameraVideo";
    public static final String COLLECT_FRONT_CAMERA_OCC_STEP = "frontCameraOcc";
    public static final String COLLECT_BACK_CAMERA_OCC_STEP = "backCameraOcc";
    // 端上上报收集文件失败埋点
    public static final int ES_ACCIDENT_COLLISION_CODE = 17029;
    /**
     * Each ES code in this class is distinct, so the second report2ES argument alone identifies
     * the kind of event.
     */
    public static final int ES_ACCIDENT_COLLISION_COLLECT_ERROR_CODE = 17033;
    public static final int ES_ACCIDENT_COLLISION_IN_COLLECT_DATA_CODE = 17032;
    public static final int ES_ACCIDENT_COLLISION_LIMIT_ERROR_CODE = 17041;
    public static final int ES_ACCIDENT_COLLISION_FILE_EMPTY_ERROR_CODE = 17042;
    public static final int ES_OCC_CHECK_SUCCESS = 17030;
    public static final int ES_OCC_CHECK_FAIL = 17031;
    public static final int ES_CAMERA_PERMISSION_SUCCESS = 17011;
    public static final int ES_CAMERA_PERMISSION_FAIL = 17012;
    public static final int ES_MIC_PERMISSION_SUCCESS = 17013;
    public static final int ES_MIC_PERMISSION_FAIL = 17014;
    // 摄像头、麦克风授权失败
    public static final int ES_COLLISION_EVENT_CAMERA_PERMISSION_FAIL = 17015;
    public static final int ES_COLLISION_EVENT_MICROPHONE_PERMISSION_FAIL = 17016;
    // 位置安全策略中心
    public static final int ES_LOCATION_SAFE_STRATEGY_CENTER = 17017;
    public static final int ES_LOCATION_SAFE_STRATEGY_CENTER_SUCCESS = 17018;
    public static final int ES_LOCATION_SAFE_STRATEGY_CENTER_FAIL = 17019;
    // 音频文件上传到S3
    public static final int ES_AUDIO_UPLOAD_TO_S3 = 17020;
    public static final int ES_AUDIO_UPLOAD_TO_S3_SUCCESS = 17021;
    public static final int ES_AUDIO_UPLOAD_TO_S3_FAIL = 17022;
    // 视频、图片上传到S3
    public static final int ES_MEDIA_UPLOAD_TO_S3 = 17023;
    public static final int ES_MEDIA_UPLOAD_TO_S3_SUCCESS = 17024;
    public static final int ES_MEDIA_UPLOAD_TO_S3_FAIL = 17025;
    // 媒体、音频安全策略中心
    public static final int ES_MEDIA_AUDIO_SAFE_STRATEGY_CENTER = 17026;
    public static final int ES_MEDIA_AUDIO_SAFE_STRATEGY_CENTER_SUCCESS = 17027;
    public static final int ES_MEDIA_AUDIO_SAFE_STRATEGY_CENTER_FAIL = 17028;

    /**
     * OCC检测成功
     * @param errorCode 结果标记（true 上报1，false 上报0）
     * @param executiveState 执行状态（true 成功 false 失败）
     * @param failReason 失败原因
     */
    public static void reportOccSuccess(boolean errorCode, boolean executiveState, String failReason) {
        // errorCode and executiveState are each sent as "1" or "0", so true, false gives "1", "0";
        // the timestamp is the current time in whole seconds, cast to int.
        ReportService.report2ES(
                17000,
                ES_OCC_CHECK_SUCCESS,
                (int) (AppClock.currentTimeMillis() / 1000),
                errorCode ? "1" : "0",
                executiveState ? "1" : "0",
                failReason
        );
    }

    /**
     * OCC检测失败
     * @param errorCode 错误码
     * @param executiveState 执行状态（true 成功 false 失败）
     * @param failReason 失败原因
     */
    public static void reportOccFail(int errorCode, boolean executiveState, String failReason) {
        // Same layout as reportOccSuccess, except the error code is sent in decimal, so
        // CAMERA_DISCONNECT_ERROR becomes "-300".
        ReportService.report2ES(
                17000,
                ES_OCC_CHECK_FAIL,
                (int) (AppClock.currentTimeMillis() / 1000),
                String.valueOf(errorCode),
                executiveState ? "1" : "0",
                failReason
        );
    }

    /**
     * 收集步骤失败
     *
     * @param collisionId 碰撞事件id
     * @param failIndex 失败操作步骤
     * @param failReason 失败原因
     */
    public static void reportCollectStepFail(String collisionId, int failIndex, String failReason) {
        // After the timestamp come the collision id, the failed step index as a decimal string,
        // and the reason, which makes three string fields like the occlusion reports.
        ReportService.report2ES(
                17000,
                ES_ACCIDENT_COLLISION_COLLECT_ERROR_CODE,
                (int) (AppClock.currentTimeMillis() / 1000),
                collisionId,
                String.valueOf(failIndex),
                failReason
        );
    }

    /**
     * The -300 group is declared out of numeric order; callers refer to the names, so the order
     * has no effect.
     */
    public static final int CAMERA_DISCONNECT_ERROR = -300;
    public static final int NO_AVAILABLE_CAMERA_ID = -302;
    public static final int FRONT_CAMERA_IS_LIFT = -301;
}
