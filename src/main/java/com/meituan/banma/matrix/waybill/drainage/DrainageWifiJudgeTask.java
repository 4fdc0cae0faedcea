/*
 * Matches one WiFi scan against the drainage models of the waybills in the judge list and turns
 * the outcome into report records. judge hands the scan, the list and getType to
 * WifiExecutorManager. Its listener passes a map of waybill id to ExecutorResult into
 * judgeWaybillStatus, which builds a JudgeRecord per judged waybill, saves changed results to
 * storage() and hands the key records to onJudgeTaskFinish. Subclasses supply the store, the list,
 * the experiment ids and the report call.
 */
package com.meituan.banma.matrix.waybill.drainage;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.LocationUtil;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.judge.task.BaseJudgeTask;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.wifi.WifiExecutorManager;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class DrainageWifiJudgeTask extends BaseJudgeTask {
    private static final String TAG = "smartdevice->DrainageWifiJudgeTask";
    /**
     * Operate type put only on the record whose waybill id equals detectId; every other record
     * gets -1.
     */
    private int type;
    private List<ScanResult> results;
    private long detectId;
    private List<JudgeRecord> keyRecords = new ArrayList<>();

    public DrainageWifiJudgeTask(int type, long detectId, List<ScanResult> results) {
        super(null);
        // targetJudgeList is a subclass method called during construction, before subclass field
        // initializers run, so it must not depend on subclass fields.
        resetJudgeList(targetJudgeList());
        this.type = type;
        this.detectId = detectId;
        this.results = results;
    }

    public abstract int getDrainageStatus(long id);

    public abstract BaseIotStorage storage();

    public abstract List<DetectData> targetJudgeList();

    public abstract void onJudgeTaskFinish(List<JudgeRecord> keyRecords);

    public abstract int getType();

    public abstract void onWifiJudge(DetectData detectData, JudgeRecord record, boolean needReport);


    /**
     * wifi 列表判断结果
     */
    private void judgeWaybillStatus(Map<Long, ExecutorResult> result) {
        // Milliseconds divided by 1000 and truncated: 1,700,000,000,999 gives 1,700,000,000. All
        // records of this pass share the value.
        int operateTime = (int) (AppClock.currentTimeMillis() / 1000);
        ExecutorResult executorResult;
        boolean needReport;
        for (DetectData detectData : detectDataList) {
            executorResult = result.get(detectData.id);
            // Waybills with no match result, or whose model status is not 0, get no record.
            if (executorResult != null && getDrainageStatus(detectData.id) == 0) {
                JudgeRecord judgeRecord = new JudgeRecord();
                judgeRecord.setEnterStatus(executorResult.result);
                //只处理有判断指令的wifi，无指令的只给流水
                judgeRecord.setOperateType(detectData.id == detectId ? type : -1);
                judgeRecord.setWaybillId(detectData.id);
                judgeRecord.setRiderId(getRiderId());
                judgeRecord.setOperateTime(operateTime);
                judgeRecord.setSnapshots(executorResult.snapshots);
                judgeRecord.setPoiId(getPoiId(detectData));
                judgeRecord.setExperimentId(experimentId(detectData.id));
                judgeRecord.setEnvironmentType(2);
                judgeRecord.setExtra(getJudgeRecordExtra(executorResult));
                judgeRecord.setWifiInfo(IotJson.toJson(WifiTracker.getWifiInfosStrs(results)));
                setLocationInfo(detectData, judgeRecord);
                // The record is reported and its result stored when the enter status differs from
                // the stored one or when it belongs to the requested waybill. Example: stored 1
                // and new 1 for an id other than detectId is not reported; the same values for
                // detectId are.
                if (storage().getWiFiDrainageDetectResult(detectData.id) != judgeRecord.getEnterStatus() ||
                        judgeRecord.getOperateType() != -1) {
                    needReport = true;
                    storage().saveWiFiDrainageDetectResult(detectData.id, executorResult.result);
                    keyRecords.add(judgeRecord);
                } else {
                    needReport = false;
                }
                // Called for every built record; needReport tells the subclass whether the record
                // joined keyRecords.
                onWifiJudge(detectData, judgeRecord, needReport);
            }
        }
        onJudgeTaskFinish(keyRecords);
    }

    /**
     * Type 1 gives the numeric poiId as text. Type 2 gives ext's mapPoiId only when it is a
     * String. Any other case gives an empty string.
     */
    public String getPoiId(DetectData detectData) {
        String poiId = "";
        switch (getType()) {
            case 1:
                poiId = String.valueOf(detectData.poiId);
                break;
            case 2:
                if (detectData.ext.containsKey("mapPoiId") && detectData.ext.get("mapPoiId") != null && detectData.ext.get("mapPoiId") instanceof String) {
                    poiId = (String) detectData.ext.get("mapPoiId");
                }
                break;
        }
        return poiId;
    }

    public void setLocationInfo(DetectData detectData, JudgeRecord judgeRecord) {
        if (detectData == null || judgeRecord == null) {
            return;
        }
        judgeRecord.setPoiLat(detectData.lat);
        judgeRecord.setPoiLng(detectData.lng);
        // Without a current location only the POI coordinates are set; current position and
        // distance stay unset.
        Location mLocation = Matrix.getInstance().currentLocation();
        if (mLocation != null) {
            judgeRecord.setCurLat(mLocation.getLatitude());
            judgeRecord.setCurLng(mLocation.getLongitude());
            judgeRecord.setDistance(LocationUtil.getDistanceBetween(detectData.lat, detectData.lng,
                    mLocation.getLatitude(), mLocation.getLongitude()));
        }
    }

    /**
     * Joins one "score,confidence" pair per snapshot with ";", each to three decimals with US
     * formatting so the separator is a dot. Score 0.91234 and confidence 0.5 give "0.912,0.500".
     */
    public String getJudgeDetail(List<SimilaritySnapshot> snapshots) {
        if (snapshots == null || snapshots.size() == 0) {
            return "";
        }
        ArrayList<String> judgeList = new ArrayList<>();
        for (SimilaritySnapshot snapshot : snapshots) {
            judgeList.add(String.format(Locale.US, "%.3f,%.3f", snapshot.getScore(), snapshot.getConfidence()));
        }
        return TextUtils.join(";", judgeList);
    }

    public String getJudgeRecordExtra(ExecutorResult executorResult) {
        if (executorResult == null) {
            return "";
        }
        List<SimilaritySnapshot> snapshots = executorResult.snapshots;
        List<String> snapshotExtras = executorResult.snapshotExtras;
        if (snapshots == null || snapshots.size() == 0) {
            return "";
        }
        ArrayList<String> judgeList = new ArrayList<>();
        // Each snapshot is paired with the extra at the same index. A null or shorter extras list
        // leaves "-1" as the type, so two snapshots with extras ["a"] give "a,…;-1,…".
        for (int i = 0; i < snapshots.size(); i++) {
            String type = "-1";
            if (snapshotExtras != null && snapshotExtras.size() > i) {
                type = snapshotExtras.get(i);
            }
            judgeList.add(String.format(Locale.US, "%s,%.3f,%.3f", type, snapshots.get(i).getScore(), snapshots.get(i).getConfidence()));
        }
        return TextUtils.join(";", judgeList);
    }

    public void judge() {

        // Results come back only through this listener, which is where the records are built and
        // reported.
        WifiExecutorManager.getInstance().drainageMatchWifiList(getType(), results, detectDataList, new WifiExecutorManager.OnMatchListener() {
            @Override
            public void onMatchResult(Map<Long, ExecutorResult> result) {
                judgeWaybillStatus(result);
            }
        });
    }
}
