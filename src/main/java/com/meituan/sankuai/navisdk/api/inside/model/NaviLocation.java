/*
 * Mutable position sample for a moving vehicle, built from a MtLocation, an Android Location,
 * another NaviLocation or raw coordinates. The MtLocation constructor is the main path: it copies
 * coordinates, motion and accuracy, then reads the extras bundle to derive subType, locType, the
 * mock flag and gpsQuality. The copy constructor, which deepClone uses, duplicates matchInfo but
 * shares locTypeInfo. Route matching data (linkIndex, matchInfo, isMatchRoute) lives in public
 * fields that only the copy constructor fills here.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.location.Location;
import android.os.BaseBundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 移动载具的位置信息
 */

@Keep
public class NaviLocation {

    /**
     * 是否是SDK添加的定位点，伪点,默认是false
     */
    public boolean isSdkAddLocation = false;

    /**
     * 载具当前位置纬度
     */
    public double latitude;

    /**
     * 载具当前位置经度
     */
    public double longitude;

    /**
     * 载具朝向
     */
    public float bearing;

    /**
     * 载具当前速度
     */
    public float speed;

    /**
     * 设备自身角度
     */
    public float deviceBearing;
    /**
     * 位置的创建时间
     */
    public long time;
    /**
     * 是否匹配到路线
     */
    public boolean isMatchRoute;
    public int signDirectType;
    /**
     * 高度
     */
    public double altitude;
    /**
     * 精度
     */
    public float accuracy;
    /**
     * 定位子类型
     */
    public LocationSubType subType;


    /**
     * gps信号质量
     */
    public int gpsQuality = 0;

    public int linkIndex;

    public LocMatchInfo matchInfo;



    /**
     * 详细定位类型信息
     */
    public NaviLocTypeInfo locTypeInfo;

    /**
     * Sets coordinates, motion, accuracy, subType and gpsQuality directly; locTypeInfo and
     * matchInfo stay null, so getCoordIndex returns -1 until matchInfo is assigned.
     */
    public NaviLocation(double latitude, double longitude, double altitude, float bearing, long time, float speed, float acc, LocationSubType subType, int gpsQuality) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.time = time;
        this.speed = speed;
        this.accuracy = acc;
        this.subType = subType;
        this.gpsQuality = gpsQuality;
    }

    /**
     * 深度克隆
     */
    public NaviLocation deepClone() {
        // Copies every field through the copy constructor; matchInfo gets its own instance.
        return new NaviLocation(this);
    }

    /**
     * Returns -1 when no matchInfo has been attached, otherwise the coordIndex stored in it.
     */
    public int getCoordIndex() {
        if (matchInfo == null) {
            return -1;
        }
        return matchInfo.coordIndex;
    }

    public LatLng getLatLng() {
        LatLng latLng = new LatLng(this.latitude, this.longitude);
        return latLng;
    }

    /**
     * 获取定位类型信息
     * {@link #locTypeInfo}
     */
    public NaviLocTypeInfo getLocTypeInfo() {
        return locTypeInfo;
    }

    /**
     * Points the SDK added itself (isSdkAddLocation true) are not TBT locations; every other
     * sample is.
     */
    public boolean isTbtLocation() {
        return !isSdkAddLocation;
    }

    /**
     * Both ranges are inclusive, and NaN and infinity are rejected: for example (90.0, 180.0) is
     * valid, while latitude 90.5 or a NaN longitude is not.
     */
    public boolean isValid() {
        boolean isValidLng = longitude >= -180 && longitude <= 180 && !Double.isNaN(longitude) && !Double.isInfinite(longitude);
        boolean isValidLat = latitude >= -90 && latitude <= 90 && !Double.isNaN(latitude) && !Double.isInfinite(latitude);
        return isValidLng && isValidLat;
    }



    public void setLocTypeInfo(NaviLocTypeInfo naviLocTypeInfo) {
        this.locTypeInfo = naviLocTypeInfo;
    }


    /**
     * Prints only coordinates, motion, time, altitude, accuracy and subType; the flags,
     * gpsQuality, match data and locTypeInfo are left out.
     */
    @Override
    public String toString() {
        return "NaviLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", time=" + time +
                ", altitude=" + altitude +
                ", accuracy=" + accuracy +
                ", subType=" + subType +
                '}';
    }

    /**
     * 构造方法
     *  @param location 载具的位置信息
     */
    public NaviLocation(@NonNull MtLocation location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.bearing = location.getBearing();
        this.time = location.getTime();
        this.speed = location.getSpeed();
        this.accuracy = location.getAccuracy();
        this.locTypeInfo = new NaviLocTypeInfo();
        // locTypeInfo is created before the extras check, so it is non-null even when the bundle
        // is absent; in that case locType stays 0, subType stays null and gpsQuality stays 0.
        BaseBundle mtLocationExtra = location.getExtras();
        // 获取MtLocation中的extra并赋值给NaviLocation的对应字段
        if (mtLocationExtra != null) {
            // A missing type key yields -1, so only an explicit 0 sets subType to GPS; any other
            // value leaves subType null.
            int gpsType = mtLocationExtra.getInt("type", -1);
            if (gpsType == 0) {
                this.subType = LocationSubType.GPS;
            }
            // Provider names mars and gps map to locType 0; every other provider, including a null
            // one, maps to 1.
            if ("mars".equals(location.getProvider()) || "gps".equals(location.getProvider())) {
                this.locTypeInfo.setLocType(0);
            } else {
                this.locTypeInfo.setLocType(1);
            }

            this.locTypeInfo.setIsMock(location.isFromMockProvider());
            if (mtLocationExtra.containsKey("gpsQuality")) {
                // Only 1, 2 and 3 pass through; any other stored value, such as 5 or -1, collapses
                // to 0, the same as a missing key.
                switch (mtLocationExtra.getInt("gpsQuality")) {
                    case 1:
                        gpsQuality = 1;
                        break;
                    case 2:
                        gpsQuality = 2;
                        break;
                    case 3:
                        gpsQuality = 3;
                        break;
                    default:
                        gpsQuality = 0;
                        break;
                }
            } else {
                gpsQuality = 0;
            }
        }
    }
    /**
     * Wraps the Android Location in a MtLocation and reuses that constructor, so the same extras
     * rules apply.
     */
    public NaviLocation(@NonNull Location location) {
        this(new MtLocation(location));
    }

    public NaviLocation(NaviLocation location) {
        // A null source returns early and leaves every field at its default: zeros, null subType
        // and match data, and both flags false.
        if (location == null) {
            return;
        }
        latitude = location.latitude;
        longitude = location.longitude;
        altitude = location.altitude;
        bearing = location.bearing;
        deviceBearing = location.deviceBearing;
        signDirectType = location.signDirectType;
        time = location.time;
        speed = location.speed;
        accuracy = location.accuracy;
        subType = location.subType;
        gpsQuality = location.gpsQuality;
        linkIndex = location.linkIndex;
        matchInfo = (location.matchInfo == null) ? null : (new LocMatchInfo(location.matchInfo));
        // Unlike matchInfo, locTypeInfo is shared by reference, so setters called on it through
        // one copy show up in the other.
        locTypeInfo = location.locTypeInfo;
        isSdkAddLocation = location.isSdkAddLocation;
        isMatchRoute = location.isMatchRoute;
    }

    /**
     * Only the coordinates are set; locTypeInfo, subType and matchInfo stay null and gpsQuality
     * stays 0.
     */
    public NaviLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
