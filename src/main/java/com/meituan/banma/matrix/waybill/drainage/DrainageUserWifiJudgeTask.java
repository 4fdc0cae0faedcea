/*
 * User-side counterpart of the POI task: the same judging runs over ArriveDetectManager's user
 * detect list, with every read and write going to the user store. Its type 2 makes getPoiId take
 * the String mapPoiId from each entry's ext map instead of the numeric poiId. Finished batches go
 * to reportDrainageDeliveryWifiJudge. A waybill is judged only after the model handler has set its
 * model status to 0.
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

public class DrainageUserWifiJudgeTask extends DrainageWifiJudgeTask {

    private static final String TAG = "DrainageUserWifiJudgeTask";

    public DrainageUserWifiJudgeTask(int type, long detectId, List<ScanResult> results) {
        super(type, detectId, results);
    }

    @Override
    public int getDrainageStatus(long id) {
        return IotStorageHelper.userStorage().getWiFiDrainageModelStatus(id);
    }

    @Override
    public BaseIotStorage storage() {
        return IotStorageHelper.userStorage();
    }

    @Override
    public List<DetectData> targetJudgeList() {
        return ArriveDetectManager.getInstance().userDetectDataList();
    }

    @Override
    public String experimentId(long id) {
        return IotStorageHelper.userStorage().getWiFiDrainageExperimentId(id);
    }

    @Override
    public void onJudgeTaskFinish(List<JudgeRecord> keyRecords) {
        if (keyRecords.isEmpty()) {
            return;
        }
        MatrixLog.d(TAG, "onJudgeTaskFinish: keyRecords: " + IotJson.toJson(keyRecords));
        Link.create(ReportService.class).reportDrainageDeliveryWifiJudge(keyRecords);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onWifiJudge(DetectData detectData, JudgeRecord record, boolean needReport) {
    }
}
