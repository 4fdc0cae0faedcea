/*
 * Shop-arrival Wi-Fi judgement task. It gives the base task the POI detect list from
 * ArriveDetectManager, the POI storage and its experiment ids, and type 1. After a run, it logs
 * any non-empty list of key records as JSON and sends it through ReportService.reportWifiJudge.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;

import java.util.List;

/**
 * 到店判定任务
 */
public class ArrivePoiWifiJudgeTask extends BaseWifiJudgeTask {
    private static final String TAG = "ArrivePoiWifiJudgeTask";

    public ArrivePoiWifiJudgeTask(int action, long matchDeviceTime, List<ScanResult> scanResultList) {
        super(action, matchDeviceTime, scanResultList);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onJudgeTaskFinish(List<JudgeRecord> keyRecordList) {
        // An empty list means nothing to report, so no request is made.
        if (keyRecordList.isEmpty()) {
            return;
        }
        MatrixLog.d(TAG, "onJudgeTaskFinish: keyRecords: " + IotJson.toJson(keyRecordList));
        Link.create(ReportService.class).reportWifiJudge(keyRecordList);
    }

    @Override
    public void onWifiJudge(DetectData detectData, JudgeRecord result, boolean isKeyResult) {
        MatrixLog.d(TAG, "onWifiJudge: detectData.id: " + detectData.id + ", result: " + result.getEnterStatus() + ", isKeyResult: " + isKeyResult);
    }

    @Override
    public void onWifiInvalidJudge(DetectData detectData, int errorCode) {
        // super runs first, so the base class's own handling of an invalid judgement still happens
        // before the log line.
        super.onWifiInvalidJudge(detectData, errorCode);
        MatrixLog.d(TAG, "onWifiInvalidJudge: detectData.id: " + detectData.id + ", code: " + errorCode);
    }

    @Override
    public String experimentId(long dataId) {
        // Reads the experiment id from the same POI storage that storage() returns.
        return storage().getWiFiExperimentId(dataId);
    }

    @Override
    public BaseIotStorage storage() {
        return IotStorageHelper.poiStorage();
    }

    @Override
    public List<DetectData> targetJudgeList() {
        return ArriveDetectManager.getInstance().poiDetectDataList();
    }

    @Override
    public int getType() {
        // 1 marks shop arrival; the customer-arrival task returns 2.
        return 1;
    }

}
