/*
 * Decides, for each waybill in the POI detect list, whether a scan result holds a vBeacon whose
 * POI matches the waybill. It turns each decision into a VBeaconJudgeRecord, stores the result in
 * POI storage, and sends events to the client. judge() is the entry point: it passes the scan's
 * BLE items and Bluetooth flag to judgeWaybillStatus, which calls getJudgeResult, getOperateType
 * and getRiderShopDistance for each waybill. Records are reported in one batch, and only for
 * waybills whose result changed or that have a matching trigger event.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.beacon.parser.BeaconAdvertParser;
import com.meituan.banma.matrix.beacon.parser.VBeaconInfo;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ble.BleScanItem;
import com.meituan.banma.matrix.collect.ble.BleScanResult;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.trigger.ArrivePoiEvent;
import com.meituan.banma.matrix.trigger.FetchEvent;
import com.meituan.banma.matrix.trigger.TriggerEvent;
import com.meituan.banma.matrix.utils.LocationUtils;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillServer;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VBeaconJudgeTask extends BaseJudgeTask {
    private static final String TAG = "smartdevice->VBeaconJudgeTask";
    /**
     * Set once in the constructor and read by judge() and getOperateType; the task judges this one
     * scan and nothing else.
     */
    private BleScanResult scanResult;

    public VBeaconJudgeTask(BleScanResult bleScanResult) {
        super(ArriveDetectManager.getInstance().poiDetectDataList());
        this.scanResult = bleScanResult;
    }

    /**
     * Returns (1, device id) when any parsed vBeacon has the waybill's poiId. The first match in
     * scan order supplies the id. With no match it returns (2, "") when Bluetooth is on and (-1,
     * "") when it is off, both with an empty id.
     */
    private Pair<Integer, String> getJudgeResult(DetectData detectData, List<BleScanItem> bleScanItems, boolean bluetoothEnable) {
        List<VBeaconInfo> vBeaconInfos = parseVBeacon(bleScanItems);
        // A null list means no items, or a broadcast key that is empty or not 32 characters long.
        // This gives -1 even with Bluetooth on, unlike an empty parsed list, which reaches the
        // Bluetooth check.
        if (vBeaconInfos == null) {
            return new Pair<>(-1, "");
        }
        for (int i = 0; i < vBeaconInfos.size(); i++) {
            VBeaconInfo vBeaconInfo = vBeaconInfos.get(i);
            if (detectData.poiId == vBeaconInfo.poiId) {
                return new Pair<>(1, vBeaconInfo.sourcePoiDeviceId);
            }
        }
        if (bluetoothEnable) {
            return new Pair<>(2, "");
        }
        return new Pair<>(-1, "");
    }

    /**
     * Scans the trigger events in list order and returns at the first one for this waybill: 1 for
     * an arrive-POI event and 2 for a fetch event. A list that is null or empty, or has no event
     * for this waybill, gives -1.
     */
    private int getOperateType(DetectData detectData) {
        List<TriggerEvent> list = this.scanResult.eventList;
        if (list == null) {
            return -1;
        }
        if (list.size() == 0) {
            return -1;
        }
        for (TriggerEvent event : list) {
            if (event instanceof ArrivePoiEvent) {
                if (detectData.id == ((ArrivePoiEvent) event).waybillId) {
                    return 1;
                }
            } else if ((event instanceof FetchEvent) && detectData.id == ((FetchEvent) event).waybillId) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Returns -1.0 when no current location is known. Otherwise it returns the LocationUtils
     * distance from the current fix to the given shop coordinates.
     */
    private double getRiderShopDistance(double lat, double lng) {
        Location currentLocation = Matrix.getInstance().currentLocation();
        if (currentLocation == null) {
            return -1.0d;
        }
        return LocationUtils.getDistanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), lat, lng);
    }

    private void judgeWaybillStatus(List<BleScanItem> bleScanItems, boolean bluetoothEnable) {
        Pair<Integer, String> judgeResult;
        ArrayList records = new ArrayList();
        for (DetectData detectData : getDetectDataList()) {
            judgeResult = getJudgeResult(detectData, bleScanItems, bluetoothEnable);
            Integer result = judgeResult.first;
            MatrixLog.d(TAG, detectData.id + " vBeacon judge " + result);
            VBeaconJudgeRecord vBeaconJudgeRecord = new VBeaconJudgeRecord();
            vBeaconJudgeRecord.waybillId = detectData.id;
            vBeaconJudgeRecord.poiId = detectData.poiId;
            vBeaconJudgeRecord.operateType = getOperateType(detectData);
            vBeaconJudgeRecord.arriveShopState = result;
            vBeaconJudgeRecord.brightScreen = SystemUtils.isScreenOn(MatrixBaseInit.appContext()) ? 1 : 2;
            vBeaconJudgeRecord.appForeground = Matrix.getInstance().config().appState();
            vBeaconJudgeRecord.bluetoothState = BleTracker.getInstance().isBluetoothEnable() ? 1 : 2;
            vBeaconJudgeRecord.sourcePoiDeviceId = judgeResult.second;
            vBeaconJudgeRecord.distance = getRiderShopDistance(detectData.lat, detectData.lng);
            vBeaconJudgeRecord.tagLocation();
            // The previous result must be read before saveVBeaconDetectResult overwrites it, or
            // the change check below would always compare equal. A waybill never judged reads as
            // 0, which differs from every result, so its first judgement always counts as a
            // change.
            int vBeaconDetectResult = storage().getVBeaconDetectResult(detectData.id);
            // Detect time is kept in seconds
            long detectTime = (int) (AppClock.currentTimeMillis() / 1000);
            storage().saveVBeaconDetectResult(detectData.id, result.intValue());
            storage().saveVBeaconDetectTime(detectData.id, detectTime);
            // Only results 1 and 2 update the last-valid pair, so a -1 leaves the last positive
            // result and its time in place.
            if (result.intValue() > 0) {
                storage().saveVBeaconDetectLastValidResult(detectData.id, result.intValue());
                storage().saveVBeaconDetectLastValidTime(detectData.id, detectTime);
            }
            // Example: the stored result is 2, the new one is 1, and no event exists. The results
            // differ, so a record is kept and arrivePoiChanged is sent. An unchanged result is
            // reported only when getOperateType found an arrive or fetch event for the waybill.
            if (vBeaconDetectResult != result.intValue() || vBeaconJudgeRecord.operateType != -1) {
                records.add(vBeaconJudgeRecord);
                HashMap eventParams = new HashMap();
                eventParams.put("id", detectData.id);
                eventParams.put("detectType", 2);
                eventParams.put("detectTime", Long.valueOf(detectTime));
                eventParams.put("detectResult", judgeResult.first);
                WaybillServer.getInstance().sendEventToClient(new MatrixAlgEvent("arrivePoiChanged", eventParams));
                // First arrive time reads 0 until it is set. Once it is saved, firstArrivePoi
                // fires at most once per waybill until its storage keys are removed. It reuses the
                // same params map as arrivePoiChanged.
                if (result.intValue() == 1 && storage().getVBeaconFirstArriveTime(detectData.id) <= 0) {
                    storage().saveVBeaconFirstArriveTime(detectData.id, detectTime);
                    WaybillServer.getInstance().sendEventToClient(new MatrixAlgEvent("firstArrivePoi", eventParams));
                }
            }
        }
        // Nothing is sent when no waybill qualified.
        if (records.size() > 0) {
            Link.create(CollectReportService.class).reportVBeacon(records);
        }
    }

    /**
     * The broadcast key is only checked here, for being non-empty and 32 characters long. Items
     * whose advert data the parser rejects (null) are dropped, so the result can be empty but not
     * null.
     */
    private List<VBeaconInfo> parseVBeacon(List<BleScanItem> list) {
        String beaconKey = MatrixConfig.BLE_BROADCAST_KEY;
        if (list == null || list.size() == 0 || TextUtils.isEmpty(beaconKey) || beaconKey.length() != 32) {
            MatrixLog.d(TAG, "beaconKey " + beaconKey);
            return null;
        }
        ArrayList vBeaconInfos = new ArrayList();
        for (BleScanItem scanItem : list) {
            VBeaconInfo vBeaconInfo = BeaconAdvertParser.parseVBeacon(scanItem.advData);
            if (vBeaconInfo != null) {
                vBeaconInfos.add(vBeaconInfo);
            }
        }
        return vBeaconInfos;
    }

    /**
     * Does nothing when the detect list is empty or no scan result was given.
     */
    public void judge() {
        if (!detectDataList.isEmpty()) {
            BleScanResult bleScanResult = this.scanResult;
            if (bleScanResult == null) {
                return;
            }
            judgeWaybillStatus(bleScanResult.bleInfoList, bleScanResult.isBleEnable());
        }
    }

    /**
     * Every read and write in this task goes to the POI storage instance.
     */
    public BaseIotStorage storage() {
        return IotStorageHelper.poiStorage();
    }
}
