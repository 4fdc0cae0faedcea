/*
 * Describes a single location: coordinates, name, positioning info, POI ids, a recommended heading
 * with its speed and accuracy, a timestamp, a source code, a fingerprint, altitude and device
 * bearing. The no-arg constructor fills every field with fresh NaviLatLng and LocTypeInfo objects
 * and empty strings, so a default point has no null members. The full constructor, setPointName
 * and setPoiId turn a null or empty string into "". setPoiIdEncrypt and setPosFingerprint store
 * what they are given.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class NaviPoint {
    /**
     * 经纬度
     */
    @Keep
    private NaviLatLng locPoint;
    /**
     * 名字
     */
    @Keep
    private String pointName;
    /**
     * 定位信息
     */
    @Keep
    private LocTypeInfo locTypeInfo;
    /**
     * poi id
     */
    @Keep
    private String poiId;
    /**
     * 经加密的poi id
     */
    @Keep
    private String poiIdEncrypt;
    /**
     * 推荐朝向角,0~360
     */
    @Keep
    private double startAngle;
    /**
     * 推荐角的速度
     */
    @Keep
    private float speed;
    /**
     * 推荐角的精度
     */
    @Keep
    private float accuracy;
    /**
     * 定位时间戳
     */
    @Keep
    private long time;
    /**
     * 点的来源
     */
    @Keep
    private int fromType;
    /**
     * 当前位置指纹信息
     */
    @Keep
    private String posFingerprint;
    /**
     * 海拔
     */
    @Keep
    private double altitude;
    /**
     * 手机方向传感器朝向角度,范围为0~360
     */
    @Keep
    private float deviceBearing;

    /**
     * Heading, speed, altitude and device bearing start at -1, outside the 0~360 range documented
     * for both angles. Accuracy, time and fromType start at 0.
     */
    public NaviPoint() {
        locPoint = new NaviLatLng();
        pointName = "";
        locTypeInfo = new LocTypeInfo();
        poiId = "";
        poiIdEncrypt = "";
        startAngle = -1;
        speed = -1;
        accuracy = 0;
        time = 0;
        fromType = 0;
        posFingerprint = "";
        altitude = -1.;
        deviceBearing = -1.f;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDeviceBearing() {
        return deviceBearing;
    }

    public int getFromType() {
        return fromType;
    }

    public NaviLatLng getLocPoint() {
        return locPoint;
    }

    public LocTypeInfo getLocTypeInfo() {
        return locTypeInfo;
    }

    public String getPoiId() {
        return poiId;
    }

    /**
     * 经加密的poiid
     */
    public String getPoiIdEncrypt() {
        return poiIdEncrypt;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPosFingerprint() {
        return posFingerprint;
    }

    public float getSpeed() {
        return speed;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public long getTime() {
        return time;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setDeviceBearing(float deviceBearing) {
        this.deviceBearing = deviceBearing;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * No null check: passing null replaces the object the no-arg constructor created, and
     * getLocPoint then returns null.
     */
    public void setLocPoint(NaviLatLng locPoint) {
        this.locPoint = locPoint;
    }

    public void setLocTypeInfo(LocTypeInfo locTypeInfo) {
        this.locTypeInfo = locTypeInfo;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either becomes "" and
     * getPoiId does not return null after this call.
     */
    public void setPoiId(String poiId) {
        if (TextUtils.isEmpty(poiId)) {
            this.poiId = "";
        } else {
            this.poiId = poiId;
        }
    }

    /**
     * 经加密的poiid
     */
    public void setPoiIdEncrypt(String poiIdEncrypt) {
        // Stores the argument as given, so null passes through here, whereas the full constructor
        // stores "" for the same input.
        this.poiIdEncrypt = poiIdEncrypt;
    }

    public void setPointName(String pointName) {
        this.pointName = TextUtils.isEmpty(pointName) ? "" : pointName;
    }

    /**
     * Also stores null as given, unlike the full constructor, which normalizes this argument to
     * "".
     */
    public void setPosFingerprint(String posFingerprint) {
        this.posFingerprint = posFingerprint;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Takes locPoint and locTypeInfo as given, possibly null, but normalizes all four string
     * arguments to "" when they are null or empty. Numbers are stored unchecked, so a startAngle
     * outside 0~360 is kept.
     */
    public NaviPoint(NaviLatLng locPoint, String pointName, LocTypeInfo locTypeInfo, String poiId,
                     String poiIdEncrypt, double startAngle, float speed, float accuracy, long time, int fromType,
                     String posFingerprint, double altitude, float deviceBearing) {
        this.locPoint = locPoint;
        this.pointName = TextUtils.isEmpty(pointName) ? "" : pointName;
        this.locTypeInfo = locTypeInfo;
        this.poiId = TextUtils.isEmpty(poiId) ? "" : poiId;
        this.poiIdEncrypt = TextUtils.isEmpty(poiIdEncrypt) ? "" : poiIdEncrypt;
        this.startAngle = startAngle;
        this.speed = speed;
        this.accuracy = accuracy;
        this.time = time;
        this.fromType = fromType;
        this.posFingerprint = TextUtils.isEmpty(posFingerprint) ? "" : posFingerprint;
        this.altitude = altitude;
        this.deviceBearing = deviceBearing;
    }
}
