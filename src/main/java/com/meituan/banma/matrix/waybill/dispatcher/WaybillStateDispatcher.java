/*
 * Reacts to per-waybill state events that carry a waybillId tag. It triggers wifi and Bluetooth
 * scans on arrival and pickup, records pickup and delivery times in ArriveDetectManager, and
 * schedules the matching detection to stop once the configured judge window has passed. An address
 * change stops delivery detection, and a cancellation stops both kinds. Every event with a
 * positive id and a non-empty key, recognised or not, is then posted on the event bus without IPC
 * as a DaBaiEvent whose tags hold the id as a string.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.trigger.ArrivePoiEvent;
import com.meituan.banma.matrix.trigger.FetchEvent;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.ActionType;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import java.util.HashMap;
import java.util.Map;

public class WaybillStateDispatcher implements WaybillDispatcher {
    private static final String TAG = "WaybillStateDispatcher";

    /**
     * Reads the waybillId tag and accepts only Integer or Long values. A missing map or key, a
     * null value, or any other type, such as a String "123", yields -1, which dispatch treats as
     * no waybill.
     */
    private long saveGetWaybillId(Map<String, Object> ext) {
        long waybillId = -1;
        if (ext == null) {
            return -1;
        }

        if (!ext.containsKey("waybillId")) {
            return -1;
        }

        Object value = ext.get("waybillId");
        if (value instanceof Integer) {
            // Integer values are widened to long, so ids sent as int still resolve.
            waybillId = Long.valueOf(((Integer)value).intValue());
        } else if (value instanceof Long) {
            waybillId = (Long) value;
        }

        return waybillId;
    }

    private void sendWaybillEvent(String icuEventKey, long waybillId) {
        // Skips events with no key or a non-positive id, so nothing is posted for them.
        if (TextUtils.isEmpty(icuEventKey) || waybillId <= 0) {
            return;
        }

        Map<String, Object> tags = new HashMap<>();
        tags.put("waybillId", String.valueOf(waybillId));
        LogUtils.d("FeatureCloudProxy", "sendWaybillEvent: keyEvent:" + icuEventKey + " waybillId:" + waybillId);
        MatrixEventBus.getInstance().postEventWithoutIpc(
                new AlgEvent.DaBaiEvent(icuEventKey, tags, 0));
    }

    @Override
    public void dispatch(final MatrixAlgEvent waybillEvent) {
        Map<String, Object> ext = waybillEvent.tags;
        // Events without tags are dropped before any scan or detection update.
        if (ext == null) {
            return;
        }
        long waybillId = saveGetWaybillId(ext);
        // Ids of 0 or less, including the -1 from a missing or wrongly typed tag, end the dispatch
        // with nothing forwarded.
        if (waybillId <= 0) {
            return;
        }

        String event = waybillEvent.eventKey;
        switch (event) {
            case "arriveSuc":
                // 到店扫描
                WifiTracker.getInstance().handleScanEvent(ActionType.TYPE_ARRIVE_POI, waybillId);
                // 到店，触发蓝牙扫描
                BleTracker.getInstance().triggerScanByEvent(new ArrivePoiEvent(waybillId));
                break;
            case "fetchSuc":
                // 取件扫描
                WifiTracker.getInstance().handleScanEvent(ActionType.TYPE_FETCH, waybillId);
                // 取件，触发蓝牙扫描
                BleTracker.getInstance().triggerScanByEvent(new FetchEvent(waybillId));
                // A WaybillData holding only the id and the pickup time, kept in seconds to match
                // the fetchTime convention that fetchDelay multiplies by 1000.
                final WaybillData fetch = new WaybillData();
                fetch.id = waybillId;
                fetch.fetchTime = AppClock.currentTimeMillis() / 1000;
                ArriveDetectManager.getInstance().updateFetchStatusAndTime(fetch);
                // Stops pickup detection after the fetch judge window, reusing the same object
                // that was just recorded. The window is read now, when the timer is scheduled, so
                // a later config change does not affect this timer.
                MatrixExecutorService.delayExecute(IotConfigModel.getInstance().getFetchFinishJudgeTime(), new Runnable() {
                    @Override
                    public void run() {
                        ArriveDetectManager.getInstance().stopFetchDetect(fetch);
                    }
                });
                break;
            case "deliverySuc":
                // 送达扫描
                WifiTracker.getInstance().handleScanEvent(ActionType.TYPE_DELIVER, waybillId);
                final WaybillData delivery = new WaybillData();
                delivery.id = waybillId;
                delivery.deliveryTime = AppClock.currentTimeMillis() / 1000;
                ArriveDetectManager.getInstance().updateDeliverStatusAndTime(delivery);
                // Stops delivery detection after the delivery judge window, passing true as
                // cancelSuc also does; userModifyAddress passes false.
                MatrixExecutorService.delayExecute(IotConfigModel.getInstance().getDeliveryFinishJudgeTime(), new Runnable() {
                    @Override
                    public void run() {
                        ArriveDetectManager.getInstance().stopDeliveryDetect(delivery, true);
                    }
                });
                break;
            case "userModifyAddress":
                // Only delivery detection is stopped here, with the flag false; this branch does
                // not touch pickup detection.
                WaybillData modify = new WaybillData();
                modify.id = waybillId;
                ArriveDetectManager.getInstance().stopDeliveryDetect(modify, false);
                break;
            case "cancelSuc":
                // Cancellation stops pickup and delivery detection at once, without waiting for
                // any judge window.
                WaybillData cancel = new WaybillData();
                cancel.id = waybillId;
                ArriveDetectManager.getInstance().stopFetchDetect(cancel);
                ArriveDetectManager.getInstance().stopDeliveryDetect(cancel, true);
                break;
            default:
                break;
        }

        // Runs after the switch for every key, unrecognised ones included.
        sendWaybillEvent(waybillEvent.eventKey, waybillId);
    }
}
