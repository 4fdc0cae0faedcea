/*
 * Extends NaviPoint into a route start, end or waypoint that also carries a sample's time, speed,
 * accuracy, altitude, device bearing, origin and location type info. It converts in both
 * directions with ApiClass.NaviRouteNode: the ApiClass constructor reads one in and toAPI writes
 * one out. Parceling appends these fields after NaviPoint's, and a separate CREATOR makes
 * unmarshalling produce this subclass. The FROM_* constants list the origin values for mFrom,
 * although setFrom accepts any int.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.shadow.api.ApiClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 导航途经点和起终点对象
 */
@Keep
public class NaviRouteNode extends NaviPoint implements Parcelable {
    /**
     * Source-retained annotation with no members, alongside the FROM_* values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {}

    /**
     * 起终点来源，未知
     */
    public static final int FROM_UNKNOWN = 0;
    /**
     * 起终点来源，我的位置
     */
    public static final int FROM_MY_POSITION = 1;
    /**
     * 起终点来源，从POI搜索
     */
    public static final int FROM_POI = 2;
    /**
     * 起终点来源，从地图选点
     */
    public static final int FROM_MAP_SELECT_POINT = 3;
    /**
     * 起终点来源，从单点预览页面
     */
    public static final int FROM_SINGLE_POINT = 4;
    /**
     * 起终点来源，从地址搜索
     */
    public static final int FROM_ADDRESS = 5;

    /**
     * Defaults when unset are time 0, speed -1, accuracy 0, from FROM_UNKNOWN, deviceBearing -1,
     * altitude -1 and no locTypeInfo; the coordinate-only constructors keep all of these.
     */
    private long mTime;  //毫秒
    private float mSpeed = -1; // 采样的速度
    private float mAccuracy = 0; // 采样的精度
    private int mFrom = 0;
    private float deviceBearing = -1; // 采样点的手机朝向
    // 定位类型信息
    private NaviLocTypeInfo mLocTypeInfo;
    private double mAltitude = -1;          //高度

    /**
     * The super call builds only mTbtLatLng, so mLatLng is filled later by getLatLng. mDirection
     * passes through float and keeps only float precision. The new NaviLocTypeInfo takes only
     * locType, so its flags stay false and mockType 0. The node's distanceToEnd and isTrafficPoint
     * are not read here, leaving 0 and false.
     */
    public NaviRouteNode(ApiClass.NaviRouteNode node) {
        super(node.mTbtLatLng.latitude, node.mTbtLatLng.longitude);
        mPointId = node.mPointId;
        mEncryptedPointId = node.mEncryptedPointId;
        mPointName = node.mPointName;
        mAltitude = node.mAltitude;
        mDirection = (float) node.mDirection;
        deviceBearing = (float) node.deviceBearing;
        mTime = node.mTime;
        mSpeed = (float) node.mSpeed;
        mAccuracy = (float) node.mAccuracy;
        mFrom = node.mFrom;
        NaviLocTypeInfo info = new NaviLocTypeInfo();
        info.setLocType(node.locType);
        setLocTypeInfo(info);
    }

    /**
     * Parent fields go first so that NaviPoint's reader consumes its part before the subclass
     * reader takes the rest; a null mLocTypeInfo is written as a null Parcelable and reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mTime);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mAccuracy);
        dest.writeInt(mFrom);
        dest.writeParcelable(mLocTypeInfo, flags);
        dest.writeDouble(mAltitude);
        dest.writeFloat(deviceBearing);
    }

    /**
     * Reads in the same order as writeToParcel: the parent fields, then time, speed, accuracy,
     * from, locTypeInfo, altitude and deviceBearing.
     */
    public NaviRouteNode(Parcel source) {
        super(source);
        mTime = source.readLong();
        mSpeed = source.readFloat();
        mAccuracy = source.readFloat();
        mFrom = source.readInt();
        mLocTypeInfo = source.readParcelable(NaviLocTypeInfo.class.getClassLoader());
        mAltitude = source.readDouble();
        deviceBearing = source.readFloat();
    }

    /**
     * 构造方法
     *  @param lat 纬度
     * @param lon 经度
     */
    public NaviRouteNode(double lat, double lon) {
        // Only the coordinates are set; name, ids and every sample field keep their defaults.
        super(lat, lon);
    }

    /**
     * 构造方法
     *  @param lat  纬度
     * @param lon  经度
     * @param name 点名
     */
    public NaviRouteNode(double lat, double lon, String name) {
        super(lat, lon, name);
    }

    /**
     * 构造方法
     *  @param naviRouteNode 起终点或者途经点的位置信息
     */
    public NaviRouteNode(@NonNull NaviLatLng naviRouteNode) {
        // Keeps the passed NaviLatLng instance as mTbtLatLng, and replaces null with a default.
        super(naviRouteNode);
    }

    /**
     * 获取当前位置信息里面的时间，表明当前定位时间，毫秒级。
     *
     * @return 时间，单位是毫秒
     */
    public long getTime() {
        return mTime;
    }

    /**
     * 设置当前位置的时间戳
     *
     * @param mTime long
     */
    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * 当前定位的速度，单位是米/秒
     *
     * @return 速度
     */
    public float getSpeed() {
        return this.mSpeed;
    }

    /**
     * 设置当前位置速度
     *
     * @param mSpeed 速度
     */
    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    /**
     * 该值表示当前位置点的精度，单位是米
     * 数值越小表示定位精度越高
     *
     * @return 精度
     */
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * 设置当前位置点的精度，单位是米
     *
     * @param mAccuracy 精度
     */
    public void setAccuracy(float mAccuracy) {
        this.mAccuracy = mAccuracy;
    }

    /**
     * 获取起终点来源
     *
     * @return int
     */
    public int getFrom() {
        return mFrom;
    }

    /**
     * 设置起终点来源
     *
     * @param from 来源
     */
    public void setFrom(int from) {
        this.mFrom = from;
    }

    /**
     * 获取手机朝向
     *
     * @return 朝向
     */
    public float getDeviceBearing() {
        return deviceBearing;
    }

    /**
     * 设置手机朝向
     */
    public void setDeviceBearing(float deviceBearing) {
        this.deviceBearing = deviceBearing;
    }

    /**
     * 设置定位类型信息
     *
     * @param locTypeInfo 定位类型信息
     */
    public void setLocTypeInfo(NaviLocTypeInfo locTypeInfo) {
        this.mLocTypeInfo = locTypeInfo;
    }

    /**
     * 获取定位类型信息
     *
     * @return 定位类型信息
     */
    public NaviLocTypeInfo getLocTypeInfo() {
        return mLocTypeInfo;
    }

    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public void setLocationFingerInfo(String time) {
    }

    /**
     * 已废弃，始终返回空字符串
     */
    @Deprecated
    public String getLocationFingerInfo() {
        return "";
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    public double getAltitude() {
        return mAltitude;
    }

    /**
     * 设置高度
     */
    public void setAltitude(double altitude) {
        mAltitude = altitude;
    }

    /**
     * Hides NaviPoint.CREATOR so that a parcelled NaviRouteNode comes back as this subclass, with
     * its extra fields.
     */
    public static final Creator<NaviRouteNode> CREATOR = new Creator<NaviRouteNode>() {
        @Override
        public NaviRouteNode createFromParcel(Parcel source) {
            return new NaviRouteNode(source);
        }

        @Override
        public NaviRouteNode[] newArray(int size) {
            return new NaviRouteNode[size];
        }
    };

    /**
     * Builds the API node from mTbtLatLng and the name, then copies the remaining sample fields;
     * locType is set only when locTypeInfo exists, otherwise the API node keeps its own default.
     * distanceToEnd and isTrafficPoint are not transferred, matching the ApiClass constructor, so
     * a round trip keeps ids, name, coordinates, altitude, direction at float precision, bearing,
     * time, speed, accuracy, from and locType.
     */
    public ApiClass.NaviRouteNode toAPI() {
        ApiClass.NaviRouteNode node = new ApiClass.NaviRouteNode(this.mTbtLatLng.getLatitude(), this.mTbtLatLng.getLongitude(), this.mPointName);

        node.mPointId = this.mPointId;
        node.mEncryptedPointId = this.mEncryptedPointId;
        node.mPointName = this.mPointName;
        node.mAltitude = this.mAltitude;
        node.mDirection = this.mDirection;
        node.deviceBearing = this.deviceBearing;
        node.mTime = mTime;
        node.mSpeed = this.mSpeed;
        node.mAccuracy = this.mAccuracy;
        node.mFrom = this.mFrom;
        if (this.mLocTypeInfo != null) {
            node.locType = this.mLocTypeInfo.getLocType();
        }

        return node;
    }
}
