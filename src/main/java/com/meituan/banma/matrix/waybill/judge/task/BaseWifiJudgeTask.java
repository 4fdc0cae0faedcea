/*
 * Turns one WiFi scan into an arrival judgment for each waybill. The constructor stores the scan,
 * the trigger type and the triggering waybill id. judge() then hands the scan and the detect-data
 * list to WifiExecutorManager, and its callback runs judgeWaybillStatus with one ExecutorResult
 * per waybill id. For each waybill, that method builds a JudgeRecord and saves the new status
 * through the subclass's storage(). It sends change and first-arrival events to the client and
 * collects key records. It ends by posting one aggregated waybillJudgeChanged event and calling
 * onJudgeTaskFinish. Subclasses supply the type, the waybill list and the storage, and type 1 or 2
 * selects the event names.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.wifi.WiFiUtils;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.LocationUtil;
import com.meituan.banma.matrix.waybill.ArriveDetectMonitor;
import com.meituan.banma.matrix.waybill.WaybillServer;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.banma.matrix.waybill.wifi.WifiExecutorManager;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.sankuai.meituan.banma.edgecalculation.entity.SimilaritySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseWifiJudgeTask extends BaseJudgeTask {
    private static final String TAG = "smartdevice->" + BaseWifiJudgeTask.class.getSimpleName();
    /**
     * Operation type of the event that started this detection; it is written only into the record
     * of the waybill whose id equals detectId.
     */
    private int type;
    /**
     * Id of the waybill whose operation triggered the scan; -100 marks a forced scan, as
     * isTriggerByForceScan checks.
     */
    private long detectId;
    private List<ScanResult> results;
    /**
     * Computed once at construction: "1" when scanning is always available, otherwise "0".
     */
    final String switchStatus;
    /**
     * Records whose status changed or that belong to the triggering waybill; handed to
     * onJudgeTaskFinish at the end of each pass.
     */
    private List<JudgeRecord> keyRecords = new ArrayList<>();
    boolean hasWifiData;
    /**
     * Static, so it is shared by every task instance; it becomes true only after the first pass
     * that actually posts a waybillJudgeChanged event.
     */
    private static boolean hasInited = false;

    public BaseWifiJudgeTask(int type, long detectId, List<ScanResult> results) {
        super(null);
        // targetJudgeList() is called here, before the subclass's own field initializers and
        // constructor body run, so an override must not rely on the subclass's instance fields.
        resetJudgeList(targetJudgeList());
        this.type = type;
        this.detectId = detectId;
        this.results = results;
        switchStatus = WiFiUtils.isScanAlwaysAvailable() ? "1" : "0";
        // False for both a null and an empty scan list.
        hasWifiData = (results != null && !results.isEmpty());
    }

    public boolean isTriggerByForceScan() {
        return detectId == -100;
    }

    /**
     * Feeds the aggregated waybillJudgeChanged event; it is cleared only after the initial pass.
     */
    private List<JudgeRecord> keyJudgeRecords = new ArrayList<>();

    private void judgeWaybillStatus(Map<Long, ExecutorResult> matchResult) {
        long realTime = AppClock.currentTimeMillis();
        // Whole seconds, truncated; for example 12345678 ms becomes 12345. All stored times in
        // this pass use this value.
        int currentTime = (int) (realTime / 1000);
        for (DetectData detectData : detectDataList) {
            ExecutorResult result = matchResult.get(detectData.id);
            MatrixLog.d(getTag(), "judgeWaybillStatus detectData.id: "  + detectData.id + " result: " + result);
            //获取模型状态
            int modelStatus = storage().getWiFiModelStatus(detectData.id);

            //模型入参，出参异常判定
            if (modelStatus != 0 || result == null) {
                MatrixLog.d(getTag(), "judgeWaybillStatus onWifiInvalidJudge detectData.id: "  + detectData.id + " modelStatus: " + modelStatus);
                // Runs when the model status is nonzero or no result came back for this waybill. A
                // null result then skips the waybill entirely: no record is built and no storage
                // is updated. A non-null result goes on to normal judging.
                onWifiInvalidJudge(detectData, modelStatus);
                // 结果不一定为空，modelStatus异常时结果仍可能有值
                if (result == null) {
                    continue;
                } else {
                    MatrixLog.d(getTag(), "judgeWaybillStatus onWifiInvalidJudge detectData.id: "  + detectData.id + ", first invalid judge, report");
                }

            }
            //判定结果
            JudgeRecord judgeRecord = new JudgeRecord();
            // The executor's result is the enter status; the checks below treat positive values as
            // valid and 1 as arrived.
            judgeRecord.setEnterStatus(result.result);

            //触发本次检测的运单记录操作类型，其余运单为-1
            judgeRecord.setOperateType(detectData.id == detectId ? type: -1);

            judgeRecord.setWaybillId(detectData.id);
            judgeRecord.setRiderId(getRiderId());
            judgeRecord.setOperateTime(currentTime);
            judgeRecord.setSnapshots(result.snapshots);
            judgeRecord.setPoiId(getPoiId(detectData));
            judgeRecord.setExperimentId(experimentId(detectData.id));
            judgeRecord.setEnvironmentType(1);
            judgeRecord.setExtra(getJudgeRecordExtra(result));
            // Stores the scan results themselves as JSON strings, so the record shows what the
            // judgment was based on.
            judgeRecord.setWifiInfo(IotJson.toJson(WifiTracker.getWifiInfosStrs(results)));

            setLocationInfo(detectData, judgeRecord);
            // Read the previous status before it is overwritten on the next line; every change
            // check below compares against this value.
            int oldEnterStatus = storage().getWiFiDetectResult(detectData.id);
            storage().saveWiFiDetectResult(detectData.id, result.result);    //更新本地结果，用于判断回调事件是否触发
            storage().saveWiFiDetectTime(detectData.id, currentTime);

            // 有效结果
            if (result.result > 0) {
                //第一次合法检测时打点
                if(storage().getWiFiDetectLastValidResult(detectData.id) == 0) {
                    // The last valid result stays 0 until a positive result is saved just below,
                    // so this report fires once per waybill.
                    monitorIotModelJudge(detectData.id);
                }
                // Only positive results update the last valid result and time, so zero or negative
                // results leave the previous valid ones in place.
                storage().saveWiFiDetectLastValidResult(detectData.id, result.result);
                storage().saveWiFiDetectLastValidTime(detectData.id, currentTime);
            }
            //当结果有变化，或事件触发的结果时，执行以下操作
            if (oldEnterStatus != result.result || judgeRecord.getOperateType() != -1) {
                // Kept when the status changed or when this is the triggering waybill, even if its
                // status is unchanged.
                keyRecords.add(judgeRecord);
                //检测到目的地或用户，记录打点
                ArriveDetectMonitor.monitorIotWaybillJudge(detectData.id, getType(), judgeRecord.getOperateType(), 1, result.result);
                // Shared by the change event and the first-arrival event; detectType 1 marks a
                // WiFi-based detection.
                HashMap<String,Object> arrive_status = new HashMap<>();
                arrive_status.put("id",detectData.id);
                arrive_status.put("detectType",1);
                arrive_status.put("detectTime",currentTime);
                arrive_status.put("detectResult",result.result);
                // Type 1 sends arrivePoiChanged and type 2 sends arriveUserChanged; any other type
                // sends no client event.
                if(1 == getType()){
                    MatrixAlgEvent arrivePoiChanged = new MatrixAlgEvent("arrivePoiChanged",arrive_status);
                    WaybillServer.getInstance().sendEventToClient(arrivePoiChanged);
                }else if (2 == getType())
                {
                    MatrixAlgEvent arrveUserChanged = new MatrixAlgEvent("arriveUserChanged",arrive_status);
                    WaybillServer.getInstance().sendEventToClient(arrveUserChanged);
                }
                //第一次到达
                if (result.result == 1 && storage().getWiFiFirstArriveTime(detectData.id) <= 0) {
                    // Saving the time makes later passes see a positive first-arrival time, so the
                    // first-arrival report and event happen once per waybill.
                    storage().saveWiFiFirstArriveTime(detectData.id, currentTime);
                    // 第一次检测成功打点
                    monitorIotModelJudgeSuccess(detectData);
                    if(1 == getType()){
                        MatrixAlgEvent firstArrivePoi = new MatrixAlgEvent("firstArrivePoi",arrive_status);
                        WaybillServer.getInstance().sendEventToClient(firstArrivePoi);
                    }else if (2 == getType())
                    {
                        MatrixAlgEvent firstArriveUser = new MatrixAlgEvent("firstArriveUser",arrive_status);
                        WaybillServer.getInstance().sendEventToClient(firstArriveUser);
                    }
                }
            }
            // Same test as the one above, plus the initial pass: until hasInited is set, every
            // judged waybill is included so listeners receive a full snapshot.
            if (hasInited == false || 
                    oldEnterStatus != judgeRecord.getEnterStatus()
                    || judgeRecord.getOperateType() != -1) {
                keyJudgeRecords.add(judgeRecord);
            }

            // Only real changes enter the change list; triggered records with an unchanged status
            // do not.
            if (oldEnterStatus != judgeRecord.getEnterStatus()) {
                //记录状态变化集合
                storage().saveWiFiDetectChangeList(detectData.id, judgeRecord.getEnterStatus(), (long) currentTime);
            }

            // hasChanged uses the same condition that decides whether the record joined
            // keyRecords.
            onWifiJudge(detectData, judgeRecord, oldEnterStatus != result.result || judgeRecord.getOperateType() != -1);
        }
        
        // 通知判定结果变化
        if (keyJudgeRecords != null && keyJudgeRecords.size() > 0) {
            HashMap<String,Object> paramMap = new HashMap<>();//运单id -> 判定状态
            for (JudgeRecord judgeRecord : keyJudgeRecords) {
                paramMap.put(String.valueOf(judgeRecord.getWaybillId()), judgeRecord.getEnterStatus());
            }
            AlgEvent.DaBaiEvent matrixEvent = new AlgEvent.DaBaiEvent("waybillJudgeChanged", paramMap, getType());
            MatrixEventBus.getInstance().postEvent(matrixEvent);
            MatrixLog.d(getTag(), (hasInited ? "" : "init process ")  + " keyJudgeRecords post waybillJudgeChanged " +IotJson.toJson(paramMap));
            // If the first pass produced no key records, hasInited stays false and the next pass
            // is again treated as the initial one.
            if (hasInited == false) {
                keyJudgeRecords.clear();
                hasInited = true;
            }
        }
        // Called at the end of every pass, even when keyRecords is empty.
        onJudgeTaskFinish(keyRecords);
    }
    /**
     * Formats each snapshot as score and confidence to three decimals, joined with ';'. For
     * example, 0.91234 and 0.5 give "0.912,0.500". Null or empty input gives "". Locale.US keeps
     * '.' as the decimal separator.
     */
    public String getJudgeDetail(List<SimilaritySnapshot> snapshot){
        if (snapshot == null || snapshot.size() == 0) {
            return "";
        }
        List<String> formatList = new ArrayList<>();
        for (SimilaritySnapshot item : snapshot) {
            formatList.add(String.format(Locale.US, "%.3f,%.3f", item.getScore(), item.getConfidence()));
        }

        return TextUtils.join(";", formatList);
    }
    /**
     * Formats each snapshot as "extra,score,confidence", using "-1" when snapshotExtras is
     * shorter, then appends '#' and the current millis. For example, extras ["a"] with two
     * snapshots give "a,0.900,0.800;-1,0.100,0.200#<millis>".
     */
    public String getJudgeRecordExtra(ExecutorResult executorResult) {

        if (executorResult == null) {
            return "";
        }

        List<SimilaritySnapshot> snapshots = executorResult.snapshots;
        List<String> snapshotExtras = executorResult.snapshotExtras;
        if (snapshots == null || snapshots.size() == 0) {
            return "";
        }

        List<String> formatList = new ArrayList<>();
        for (int i = 0; i < snapshots.size(); i++) {
            String extra = "-1";
            if (snapshotExtras != null && snapshotExtras.size() > i) {
                extra = snapshotExtras.get(i);
            }
            formatList.add(String.format(Locale.US, "%s,%.3f,%.3f", extra, snapshots.get(i).getScore(), snapshots.get(i).getConfidence()));
        }

        return TextUtils.join(";", formatList) +"#" + AppClock.currentTimeMillis();
    }

    /**
     * Type 1 uses the numeric poiId. Type 2 uses ext "mapPoiId" only when that value is a String,
     * and needs ext to be non-null. Every other case returns "".
     */
    public String getPoiId(DetectData detectData) {
        int type = getType();
        if (type == 1) {
            return String.valueOf(detectData.poiId);
        } else if (type == 2) {
            if (detectData.ext.containsKey("mapPoiId") &&
                    detectData.ext.get("mapPoiId") != null &&
                    detectData.ext.get("mapPoiId") instanceof String) {
                return (String) detectData.ext.get("mapPoiId");
            }
        }
        return "";
    }

    /**
     * Subclass hooks: getType picks event names and monitor fields, targetJudgeList feeds the
     * constructor, and storage() holds per-waybill state across passes.
     */
    public abstract int getType();
    public abstract List<DetectData> targetJudgeList();
    public abstract void onWifiJudge(DetectData detectData, JudgeRecord judgeRecord, boolean hasChanged);
    /**
     * Empty by default; subclasses override it to react to a nonzero model status or a missing
     * result.
     */
    public void onWifiInvalidJudge(DetectData detectData, int modelStatus) {}
    public abstract void onJudgeTaskFinish(List<JudgeRecord> records);
    public abstract BaseIotStorage storage();

    public void judge() {
        // Judging happens only when WifiExecutorManager calls the listener with its per-waybill
        // results; judge() itself returns without waiting for them.
        WifiExecutorManager.getInstance().matchWifiList(getType(), results, detectDataList, new WifiExecutorManager.OnMatchListener() {
            @Override
            public void onMatchResult(Map<Long, ExecutorResult> matchResult) {
                judgeWaybillStatus(matchResult);
            }
        });
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The POI coordinates are always set. The current position and distance are set only when a
     * location is available; otherwise those fields keep the record's defaults.
     */
    public void setLocationInfo(DetectData detectData, JudgeRecord judgeRecord) {
        if (detectData == null || judgeRecord == null) {
            return;
        }

        judgeRecord.setPoiLat(detectData.lat);
        judgeRecord.setPoiLng(detectData.lng);

        Location location = Matrix.getInstance().currentLocation();
        if (location != null) {
            judgeRecord.setCurLat(location.getLatitude());
            judgeRecord.setCurLng(location.getLongitude());
            judgeRecord.setDistance(LocationUtil.getDistanceBetween(detectData.lat, detectData.lng, location.getLatitude(), location.getLongitude()));
        }

    }

    /**
     * 监控：运单首次有效判定
     */
    public void monitorIotModelJudge(long waybillId) {
        // With the monitor switch off, nothing is reported.
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        Map<String, Object> values = new ArrayMap<>();
        values.put("dataSource" , 1);
        values.put("type" , getType());
        values.put("waybillId" , String.valueOf(waybillId));
        MatrixMonitor.report2DaBai("iotModelJudge", values, 1);
    }

    /**
     * 监控：首次判定到达成功
     */
    public void monitorIotModelJudgeSuccess(DetectData detectData) {
        // Reported once per waybill, on its first arrival, with the distance, the timing relative
        // to the rider's first clicks, and progress flags.
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        Map<String, Object> values = new ArrayMap<>();
        values.put("dataSource" , 1);
        values.put("type" , getType());
        values.put("waybillId" , String.valueOf(detectData.id));
        double distance = -1;

        Location location = Matrix.getInstance().currentLocation();
        if (location != null) {
            distance = LocationUtil.getDistanceBetween(detectData.lat, detectData.lng, location.getLatitude(), location.getLongitude());
        }

        values.put("distance" , distance);

        // 按距离划分桶
        int intervalDistance = 200;
        // -1 means no location. Otherwise the value goes to the smallest bucket bound at or above
        // it: 35 becomes 50 and 150 becomes 200.
        if (distance == -1) {
            intervalDistance = -1;
        } else if (distance  <=  10) {
            intervalDistance = 10;
        } else if (distance  <= 20) {
            intervalDistance = 20;
        } else if (distance  <= 50) {
            intervalDistance = 50;
        } else if (distance  <= 100) {
            intervalDistance = 100;
        } else {
            intervalDistance = 200;
        }
        values.put("distanceBucket" , intervalDistance);
        //入围时间
        long detectTime = AppClock.currentTimeMillis();

        // Reported in milliseconds, as a string.
        values.put("detectTime" , String.valueOf(detectTime));

        // For type 1, the time since the first arrive and fetch clicks is reported, or -1 when no
        // click time is stored (negative). A progress of 1 or a status of 30 sets the matching
        // flag to 2; otherwise it is 1.
        if (1 == getType()) {
            //到店，取货的首次点击时间
            long arriveTime = IotStorageHelper.fetchStorage().getFirstClickArriveTime(detectData.id);
            if (arriveTime < 0) {
                values.put("beforeArriveTime" , -1);
            } else {
                values.put("beforeArriveTime" , detectTime - arriveTime);
            }
            long fetchTime = IotStorageHelper.fetchStorage().getFirstClickFetchTime(detectData.id);
            if (fetchTime < 0) {
                values.put("beforeFetchTime" , -1);
            } else {
                values.put("beforeFetchTime" , detectTime - fetchTime);
            }
            if (1 == detectData.progress) {
                values.put("beforeArrive" , 2);
            } else {
                values.put("beforeArrive" , 1);
            }
            if (30 == detectData.status) {
                values.put("beforeFetch" , 2);
            } else {
                values.put("beforeFetch" , 1);
            }
        } else if (2 == getType()) {
            // Type 2 reports the same kind of data for the first deliver click and progress 2.
            long deliverTime = IotStorageHelper.deliveryStorage().getFirstClickDeliverTime(detectData.id);
            if (deliverTime < 0) {
                values.put("beforeDeliverTime" , -1);
            } else {
                values.put("beforeDeliverTime" , detectTime - deliverTime);
            }
            if (2 == detectData.progress) {
                values.put("beforeDeliver" , 2);
            } else {
                values.put("beforeDeliver" , 1);
            }
        }

        // Every other type still reports, but without the click-timing fields.
        MatrixMonitor.report2DaBai("iotModelJudgeSuccess", values, 1);
    }

}
