/*
 * Routes Wi-Fi scan lists to judge tasks that check arrival at a POI or at a user, and to drainage
 * tasks that sit behind a further switch. start subscribes a listener to WifiTracker, and its
 * regular results call startWifiDetectOnce with type -1 and detectId -1. The static method can
 * also be called directly with another type. Each judge family is gated by an IoT config enable
 * flag, an execute switch and the types it accepts. start and stop use the same two-flag lifecycle
 * as the BLE detector.
 */
package com.meituan.banma.matrix.waybill.judge;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.drainage.DrainagePoiWifiJudgeTask;
import com.meituan.banma.matrix.waybill.drainage.DrainageUserWifiJudgeTask;
import com.meituan.banma.matrix.waybill.judge.task.ArrivePoiWifiJudgeTask;
import com.meituan.banma.matrix.waybill.judge.task.ArriveUserWifiJudgeTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WiFiArriveDetect {

    private static final String TAG = "WiFiArriveDetect";

    private AtomicBoolean mStart = new AtomicBoolean(false);
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private WifiTracker.ScanListener mScanCallback;

    /**
     * The checks run in order: the enable flag, then the execute switch (0 disables), then the
     * type. Types -1, 1 and 2 pass here, while type 4 fails here but passes the user gate.
     */
    private static boolean canStartWifiArrivePoiJudge(int type) {
        if (!IotConfigModel.getInstance().isWifiPoiDetectEnable()) {
            return false;
        }

        if (IotConfigModel.getInstance().poiDetectConfig.WIFI_POI_JUDGE_EXECUTE_SWITCH == 0) {
            MatrixLog.d(TAG, "canStartWifiArrivePoiJudge WIFI_POI_JUDGE_EXECUTE_SWITCH false");
            return false;
        }

        if (type == -1
                || type == 1
                || type == 2) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean canStartWifiArriveUserJudge(int type) {
        if (!IotConfigModel.getInstance().isWiFiUserDetectEnable()) {
            return false;
        }

        if (IotConfigModel.getInstance().userDetectConfig.WIFI_USER_JUDGE_EXECUTE_SWITCH == 0) {
            MatrixLog.d(TAG, "canStartWifiArriveUserJudge WIFI_USER_JUDGE_EXECUTE_SWITCH false");
            return false;
        }

        // Only -1 and 4 pass, so type 1 runs only the POI tasks and type 3 runs nothing.
        if (type == -1
                || type == 4) {
            return true;
        } else {
            return false;
        }
    }

    public static void startWifiDetectOnce(int type, long detectId, List<ScanResult> scanResultList) {
        MatrixLog.d(TAG, "startWifiDetectOnce type: " + type + ", detectId: " + detectId);
        if (canStartWifiArrivePoiJudge(type)) {
            new ArrivePoiWifiJudgeTask(type, detectId, scanResultList).judge();
            // Drainage runs only after the arrive task and only when this switch is exactly 1. The
            // user branch below reads the same poiDetectConfig switch.
            if(IotConfigModel.getInstance().poiDetectConfig.IOT_DRAINAGE_JUDGE_SWITCH == 1) {
                new DrainagePoiWifiJudgeTask(type, detectId, scanResultList).judge();
            }
        }

        if (canStartWifiArriveUserJudge(type)) {
            new ArriveUserWifiJudgeTask(type, detectId, scanResultList).judge();
            if(IotConfigModel.getInstance().poiDetectConfig.IOT_DRAINAGE_JUDGE_SWITCH == 1) {
                new DrainageUserWifiJudgeTask(type, detectId, scanResultList).judge();
            }
        }
    }

    public void start() {
        if (mStarted.get()) {
            MatrixLog.d(TAG, "WiFiArriveDetect already started.");
            return;
        }
        if (mStart.compareAndSet(false, true)) {
            if (mScanCallback == null) {
                mScanCallback = new WifiTracker.ScanListener() {
                    @Override
                    public void onRegularResult(List<ScanResult> scanResultList) {
                        // -1 satisfies both type gates, so a regular scan can run all four tasks,
                        // with the POI ones first.
                        startWifiDetectOnce(-1, -1L, scanResultList);
                    }
                };
            }
            WifiTracker.getInstance().addScanListener(mScanCallback);
            mStarted.set(true);
        }
    }

    public void stop() {
        if (!mStarted.get()) {
            return;
        }
        if (mStarted.compareAndSet(true, false)) {
            WifiTracker.getInstance().removeScanListener(mScanCallback);
            mStart.set(false);
        }
    }

}
