/*
 * Binds the shared drainage WiFi judging to POI data. It reads model status, experiment ids and
 * previous results from the POI store, judges ArriveDetectManager's POI detect list, and reports
 * as type 1. Its type 1 also makes getPoiId use each entry's numeric poiId. The per-judgment
 * callback does nothing; only the batch of key records built by the base class is sent, through
 * reportDrainageWifiJudge.
 */
package com.meituan.banma.matrix.waybill.drainage;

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

public class DrainagePoiWifiJudgeTask extends DrainageWifiJudgeTask {

    private static final String TAG = "DrainagePoiWifiJudgeTask";

    public DrainagePoiWifiJudgeTask(int type, long detectId, List<ScanResult> results) {
        super(type, detectId, results);
    }

    @Override
    public int getDrainageStatus(long id) {
        return storage().getWiFiDrainageModelStatus(id);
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
    public String experimentId(long id) {
        return IotStorageHelper.poiStorage().getWiFiDrainageExperimentId(id);
    }

    @Override
    public void onJudgeTaskFinish(List<JudgeRecord> keyRecords) {
        if (keyRecords.isEmpty()) {
            return;
        }
        MatrixLog.d(TAG, "onJudgeTaskFinish: keyRecords: " + IotJson.toJson(keyRecords));
        Link.create(ReportService.class).reportDrainageWifiJudge(keyRecords);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onWifiJudge(DetectData detectData, JudgeRecord record, boolean needReport) {
    }
}
