/*
 * Models one waybill as the detection layer sees it: sender and recipient locations with their
 * beacons, status, and accept, fetch and delivery timestamps in seconds. fetchDetectData and
 * deliveryDetectData turn the sender or recipient half into a DetectData target and share the
 * beacon list and ext map by reference. The delay and remaining-time methods compare those
 * timestamps with judge windows from IotConfigModel, which are measured in milliseconds. Identity
 * is the waybill id alone, and update copies a newer snapshot of the same waybill in place.
 */
package com.meituan.banma.matrix.waybill.data;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class WaybillData {
    public static final int ARRIVED_POI = 1;
    public static final int ARRIVED_USER = 2;
    public long acceptTime; // 接单时间
    public long deliveryTime;
    public Map<String, Object> ext; // 扩展
    public long fetchTime;
    public long id; // 运单id
    public int progress;
    public String recipientAddress; // 送达地址
    public String recipientAoiId; // 送达地址的AOI Id
    public List<BeaconInfo> recipientBeacons; // 送达地址iot设备信息
    public double recipientLat; // 送达地址纬度
    public double recipientLng; // 送达地址经度
    public long recipientPoiId; // 送达地址的poi id
    public int recipientType; // 送达点的类型
    public String senderAddress; // 寄件地址
    public String senderAoiId; // 寄件地址AOI Id
    public List<BeaconInfo> senderBeacons; // 寄件地址iot设备信息
    public double senderLat; // 寄件地址纬度
    public double senderLng; // 寄件地址经度
    public long senderPoiId; // 寄件地址的poi id
    public int senderType; // 寄件点的类型
    public int status; // 运单状态: 20已接单、30已取件、50已送达

    /**
     * Matches status 50 only; a cancelled waybill (99) or one in any other state returns false.
     */
    public boolean delivered() {
        return this.status == 50;
    }

    /**
     * True while still inside the delivery judge window; deliveryTime is in seconds, so it is
     * scaled to ms first. Example: deliveryTime 1000 s, now 1,030,000 ms, window 60,000 ms gives
     * 30,000 < 60,000, so true. With deliveryTime 0 the elapsed time is the whole clock value, so
     * the result is false for any window shorter than that.
     */
    public boolean deliveryDelay() {
        return AppClock.currentTimeMillis() - (this.deliveryTime * 1000) < IotConfigModel.getInstance().getDeliveryFinishJudgeTime();
    }

    /**
     * Builds the drop-off target from the recipient fields; beacons and ext are the same objects
     * this waybill holds, so a change to either shows in both.
     */
    public DetectData deliveryDetectData() {
        DetectData detectData = new DetectData();
        detectData.id = this.id;
        detectData.type = this.recipientType;
        detectData.lat = this.recipientLat;
        detectData.lng = this.recipientLng;
        detectData.poiId = this.recipientPoiId;
        detectData.aoiId = this.recipientAoiId;
        detectData.address = this.recipientAddress;
        detectData.beacons = this.recipientBeacons;
        detectData.ext = this.ext;
        detectData.status = this.status;
        detectData.progress = this.progress;
        return detectData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaybillData)) {
            return false;
        }
        // Equality depends only on id, like hashCode, so an object stays findable in hash-based
        // sets or maps after update changes its other fields.
        if (this.id != ((WaybillData) obj).id) {
            return false;
        }
        return true;
    }

    /**
     * Same window test as deliveryDelay, using fetchTime and the fetch judge window.
     */
    public boolean fetchDelay() {
        return AppClock.currentTimeMillis() - (this.fetchTime * 1000) < IotConfigModel.getInstance().getFetchFinishJudgeTime();
    }

    /**
     * Builds the pickup target from the sender fields, sharing beacons and ext by reference as
     * deliveryDetectData does.
     */
    public DetectData fetchDetectData() {
        DetectData detectData = new DetectData();
        detectData.id = this.id;
        detectData.type = this.senderType;
        detectData.lat = this.senderLat;
        detectData.lng = this.senderLng;
        detectData.poiId = this.senderPoiId;
        detectData.aoiId = this.senderAoiId;
        detectData.address = this.senderAddress;
        detectData.beacons = this.senderBeacons;
        detectData.ext = this.ext;
        detectData.status = this.status;
        detectData.progress = this.progress;
        return detectData;
    }

    /**
     * Matches status 30 only, so a waybill that has moved on to delivered (50) returns false.
     */
    public boolean fetched() {
        return this.status == 30;
    }

    /**
     * Milliseconds left in the delivery window, clamped at zero. Example: deliveryTime 1000 s,
     * window 60,000 ms, now 1,030,000 ms gives 30,000; from 1,060,000 ms on it gives 0. At the
     * same instant it is positive exactly when deliveryDelay is true.
     */
    public long getRemainingDeliveryDetectTime() {
        return Math.max(0, (this.deliveryTime * 1000) + IotConfigModel.getInstance().getDeliveryFinishJudgeTime() - AppClock.currentTimeMillis());
    }

    public long getRemainingFetchDetectTime() {
        return Math.max(0, (this.fetchTime * 1000) + IotConfigModel.getInstance().getFetchFinishJudgeTime() - AppClock.currentTimeMillis());
    }

    @Override
    public int hashCode() {
        return Objects.hash(Long.valueOf(this.id));
    }

    /**
     * Applies only when the argument has the same id; a null or different waybill is ignored.
     * Copies status, both location halves, the three timestamps and progress, but leaves id and
     * ext as they were.
     */
    public void update(WaybillData waybill) {
        if (waybill != null && this.id == waybill.id) {
            this.status = waybill.status;
            this.senderType = waybill.senderType;
            this.senderLat = waybill.senderLat;
            this.senderLng = waybill.senderLng;
            this.senderPoiId = waybill.senderPoiId;
            this.senderAoiId = waybill.senderAoiId;
            this.senderAddress = waybill.senderAddress;
            this.senderBeacons = waybill.senderBeacons;
            this.recipientType = waybill.recipientType;
            this.recipientLat = waybill.recipientLat;
            this.recipientLng = waybill.recipientLng;
            this.recipientPoiId = waybill.recipientPoiId;
            this.recipientAoiId = waybill.recipientAoiId;
            this.recipientAddress = waybill.recipientAddress;
            this.recipientBeacons = waybill.recipientBeacons;
            this.acceptTime = waybill.acceptTime;
            this.fetchTime = waybill.fetchTime;
            this.deliveryTime = waybill.deliveryTime;
            this.progress = waybill.progress;
        }
    }

    public WaybillData() {
    }
}
