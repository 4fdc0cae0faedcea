/*
 * Public-field record of one virtual-beacon judgement for a waybill and POI, with a snapshot of
 * the rider's current location and device states. tagLocation copies the latest location into it.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.Matrix;

@Keep
public class VBeaconJudgeRecord {
    public long waybillId;
    public long poiId;
    public int operateType;
    public String sourcePoiDeviceId;
    public double distance;

    public double latitude;
    public double longitude;
    // 当前定位的精度
    public double locAccuracy;
    // 当前定位结果的速度
    public double gpsSpeed;
    // 1: gps 2: 其他
    public int locSource;

    // 亮屏状态
    public int brightScreen;
    // 后台前台状态
    public int appForeground;
    // 蓝牙状态
    public int bluetoothState;
    public int arriveShopState;

    /**
     * Copies the current location from Matrix; with no location the fields keep their earlier
     * values, zeros on a fresh record. locSource is 1 only when the provider equals GPS_PROVIDER,
     * so network or a null provider gives 2.
     */
    public void tagLocation() {
        Location location = Matrix.getInstance().currentLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locAccuracy = location.getAccuracy();
            gpsSpeed = location.getSpeed();
            locSource = TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER) ? 1 : 2;
        }
    }
}
