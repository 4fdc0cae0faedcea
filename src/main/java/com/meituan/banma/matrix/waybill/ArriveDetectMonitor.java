/*
 * Sends arrival-judgment diagnostics to the monitoring service through MatrixMonitor.report2DaBai.
 * Each static method first checks IotConfigModel's iotJudgeMonitorSwitch and returns without
 * reporting when it is off. Otherwise it builds a fresh map of its arguments under fixed keys and
 * reports it with its own event key. The methods share no state and need no call order. One of
 * them also posts its map on MatrixEventBus, and another adds device and Wi-Fi scan details.
 */
package com.meituan.banma.matrix.waybill;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.collect.wifi.WiFiUtils;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;

import java.util.HashMap;

/**
 * All members are static, so callers use the class without an instance. Every report passes 1 as
 * the third argument to report2DaBai.
 */
public class ArriveDetectMonitor {
    /**
     * Event keys sent as the first argument of report2DaBai. The field names do not always match
     * the strings; for example, ARRIVE_JUDGE_FINISH_ERROR holds "arriveJudgeFinish".
     */
    private static final String ARRIVE_JUDGE_AUTO_ARRIVE_POI = "arriveJudgeAutoArrivePoi";
    private static final String ARRIVE_JUDGE_FINISH_ERROR = "arriveJudgeFinish";
    private static final String ARRIVE_JUDGE_IOT_TIMEOUT = "arriveJudgeIoTTimeout";
    private static final String ARRIVE_JUDGE_PARAM_ERROR = "arriveJudgeParamError";
    private static final String ARRIVE_JUDGE_REQUEST_LOCATION = "arriveJudgeRequestLocation";
    private static final String ARRIVE_JUDGE_TRIGGER_JUDGE = "arriveJudgeTriggerJudge";
    private static final String ARRIVE_JUDGE_WAYBILL_STATUS_ERROR = "arriveJudgeWaybillStatusError";
    private static final String ARRIVE_JUDGE_WITHOUT_GPS = "arriveJudgeWithoutGPS";
    /**
     * Unlike the others, this key is lower-case with underscores and is used by
     * monitorIotWaybillJudge.
     */
    private static final String IOT_WAYBILL_JUDGE = "iot_waybill_judge";

    public static void reportTriggerJudge(int type, long waybillId) {
        // The switch is read again on every call, so a config change takes effect on the next
        // report without a restart.
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("type", type);
        // Every method sends the waybill id as its decimal text while other numbers stay boxed as
        // Integer or Long; for example, 987654321L is sent as "987654321".
        params.put("waybillId", String.valueOf(waybillId));
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_TRIGGER_JUDGE, params, 1);
    }

    public static void reportArriveJudgeParamError(long waybillId, int judgeScene, int priorityJudgeType, String paramErrorType) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("judgeScene", judgeScene);
        params.put("priorityJudgeType", priorityJudgeType);
        params.put("paramErrorType", paramErrorType);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_PARAM_ERROR, params, 1);
    }

    public static void reportArriveJudgeIoTTimeout(long waybillId, int type, int judgeType, int timeout) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("type", type);
        params.put("judgeType", judgeType);
        params.put("timeout", timeout);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_IOT_TIMEOUT, params, 1);
    }

    /**
     * timeConsuming is the only long field besides the waybill id, and it is placed in the map as
     * a Long.
     */
    public static void reportArriveJudgeRequestLocation(long waybillId, int judgeScene, int priorityJudgeType, int errorCode, long timeConsuming) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("judgeScene", judgeScene);
        params.put("priorityJudgeType", priorityJudgeType);
        params.put("errorCode", errorCode);
        params.put("timeConsuming", timeConsuming);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_REQUEST_LOCATION, params, 1);
    }

    public static void reportArriveJudgeAutoArrivePoi(long waybillId, int judgeType, int errorCode) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("judgeType", judgeType);
        params.put("errorCode", errorCode);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_AUTO_ARRIVE_POI, params, 1);
    }

    /**
     * Sends the caller's judgment fields together with values read at call time: AppInfo.brand,
     * AppInfo.dType, and whether Wi-Fi scanning is always available.
     */
    public static void monitorIotWaybillJudge(long waybillId, int type, int operateType, int judgeType, int judgeResult) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("type", type);
        params.put("operateType", operateType);
        params.put("judgeType", judgeType);
        params.put("judgeResult", judgeResult);
        params.put("deviceBrand", AppInfo.brand);
        params.put("deviceType", AppInfo.dType);
        // Converts the boolean to 1 or 0, so the map holds an integer rather than a Boolean.
        params.put("wifiScanSwitch", WiFiUtils.isScanAlwaysAvailable() ? 1 : 0);
        MatrixMonitor.report2DaBai(IOT_WAYBILL_JUDGE, params, 1);
    }

    public static void reportArriveJudgeWithoutGps(long waybillId, int judgeScene, int priorityJudgeType) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("judgeScene", judgeScene);
        params.put("priorityJudgeType", priorityJudgeType);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_WITHOUT_GPS, params, 1);
    }

    public static void reportWaybillStatusError(long waybillId, int status) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("waybillId", String.valueOf(waybillId));
        params.put("status", status);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_WAYBILL_STATUS_ERROR, params, 1);
    }

    public static void reportArriveJudgeFinishError(int type, long waybillId, int waybillStatus, String finishType) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        // The map is typed here because the same instance is shared by the monitor report and the
        // bus event that follow.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("waybillId", String.valueOf(waybillId));
        params.put("waybillStatus", waybillStatus);
        params.put("finishType", finishType);
        MatrixMonitor.report2DaBai(ARRIVE_JUDGE_FINISH_ERROR, params, 1);
        // After the monitor report, the same map and key go to MatrixEventBus as an
        // AlgEvent.DaBaiEvent through postEventWithoutIpc, so subscribers see exactly the fields
        // that were reported. Any later change to the map would affect both.
        MatrixEventBus.getInstance().postEventWithoutIpc(
                new AlgEvent.DaBaiEvent(ARRIVE_JUDGE_FINISH_ERROR, params, 1));
    }

    /**
     * The event key is written inline here instead of using a named constant.
     */
    public static void reportGpsDegrade(String arriveType, long waybillId) {
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        // The map starts with arriveType and then gains waybillId and deviceType.
        HashMap params = b.mapOf("arriveType", arriveType);
        params.put("waybillId", String.valueOf(waybillId));
        params.put("deviceType", AppInfo.dType);
        MatrixMonitor.report2DaBai("iotDegradeToGps", params, 1);
    }
}
