/*
 * Customer-arrival Wi-Fi judgement task, shaped like the shop task but backed by the user detect
 * list and user storage, with type 2. Its finished key records go to
 * ReportService.reportDeliveryWifiJudge. It also has a helper that turns a record's similarity
 * snapshots into the Wi-Fi and model states of a DeliveryJudgeReportBean.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.net.wifi.ScanResult;

import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.data.DeliveryJudgeReportBean;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;

import java.util.List;

/**
 * 到客判定任务
 */
public class ArriveUserWifiJudgeTask extends BaseWifiJudgeTask {
    private static final String TAG = "ArriveUserWifiJudgeTask";

    public ArriveUserWifiJudgeTask(int action, long matchDeviceTime, List<ScanResult> scanResultList) {
        super(action, matchDeviceTime, scanResultList);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onJudgeTaskFinish(List<JudgeRecord> keyRecordList) {
        // No key records means no report request.
        if (keyRecordList.isEmpty()) {
            return;
        }
        MatrixLog.d(TAG, "onJudgeTaskFinish: keyRecords: " + IotJson.toJson(keyRecordList));
        Link.create(ReportService.class).reportDeliveryWifiJudge(keyRecordList);
    }

    @Override
    public void onWifiJudge(DetectData detectData, JudgeRecord result, boolean isKeyResult) {
        MatrixLog.d(TAG, "onWifiJudge: detectData.id: " + detectData.id + ", result: " + result.getEnterStatus() + ", isKeyResult: " + isKeyResult);
    }

    @Override
    public void onWifiInvalidJudge(DetectData detectData, int errorCode) {
        // super runs first, so the base class still handles the invalid judgement before this logs
        // it.
        super.onWifiInvalidJudge(detectData, errorCode);
        MatrixLog.d(TAG, "onWifiInvalidJudge: detectData.id: " + detectData.id + ", code: " + errorCode);
    }

    @Override
    public String experimentId(long dataId) {
        // Goes to the user storage directly, the same one storage() returns.
        return IotStorageHelper.userStorage().getWiFiExperimentId(dataId);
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
    public int getType() {
        // 2 marks customer arrival, as against 1 for the shop task.
        return 2;
    }

    /**
     * With a null snapshot list, both states take the record's enterStatus. Otherwise the last
     * snapshot of source type 1 gives the Wi-Fi state and similarity. Among the other snapshots,
     * the first one is the model snapshot unless a later one has judge state 1, in which case the
     * last such one wins. For [type2 state0, type1, type3 state1, type2 state1], the Wi-Fi
     * snapshot is the second and the model snapshot is the fourth. A missing side gets -3, and a
     * missing model snapshot also sets isolate to -1; an empty list gives both of these.
     */
    private void setModelStatus(DeliveryJudgeReportBean bean, JudgeRecord record) {
        if (record.getSnapshots() == null) {
            bean.modelJudgeState = record.getEnterStatus();
            bean.wifiJudgeState = record.getEnterStatus();
            return;
        }
        SimilaritySnapshot wifiSnapShot = null;
        SimilaritySnapshot modelSnapShot = null;
        // 类型为1的是wifi快照，其余取第一个或判定状态为1的作为模型快照
        for (SimilaritySnapshot snapshot : record.getSnapshots()) {
            if (snapshot.getSourceType() == 1) {
                wifiSnapShot = snapshot;
            } else {
                if (modelSnapShot == null || snapshot.getJudgeState() == 1) {
                    modelSnapShot = snapshot;
                }
            }
        }
        if (wifiSnapShot == null) {
            bean.wifiJudgeState = -3;
        } else {
            bean.wifiJudgeState = wifiSnapShot.getJudgeState();
            bean.wifiSimilarity = wifiSnapShot.getSimilarity();
        }
        if (modelSnapShot == null) {
            bean.modelJudgeState = -3;
            bean.isolate = -1;
        } else {
            bean.modelJudgeState = modelSnapShot.getJudgeState();
        }
    }

}
