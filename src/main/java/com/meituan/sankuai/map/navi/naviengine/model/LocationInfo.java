/*
 * Carries one location fix: its position, motion, accuracy and timing; how it was produced
 * (LocTypeInfo, location type, mock flag); and whether it matched a road or the route. It also
 * holds activity, sensor-stability and Euler orientation data. The no-arg constructor sets
 * sentinel defaults. The two long constructors take every value by position, and the shorter of
 * them forces locationType to 0 and isMock to false.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class LocationInfo {

    @Keep
    NaviLatLng naviLatLng;
    @Keep
    float speed;
    @Keep
    float accuracy;
    @Keep
    float bearing;
    @Keep
    float deviceBearing;
    @Keep
    double altitude;
    @Keep
    long time;
    @Keep
    int gpsQuality;
    @Keep
    LocTypeInfo locTypeInfo;
    @Keep
    int locationType;
    /**
     * This isMock is separate from the isMock inside LocTypeInfo, and no code here keeps the two
     * in step.
     */
    @Keep
    boolean isMock;
    @Keep
    boolean isMatchRoute;
    @Keep
    boolean isMatchRoad;
    @Keep
    int userActivityState;
    @Keep
    int signDirectType;
    @Keep
    int userSensorStabilityState;
    /**
     * euler and userSensorStabilityState have no setters, so only the constructors with arguments
     * assign them.
     */
    @Keep
    Euler euler;


    /**
     * Defaults: speed, bearing, deviceBearing and altitude are -1, accuracy and the int states are
     * 0, and time is the moment of construction. A fresh instance is therefore stamped with the
     * current wall-clock milliseconds rather than 0.
     */
    public LocationInfo() {
        // naviLatLng and locTypeInfo get fresh objects, so their getters return non-null on a
        // default instance. euler is not set here and stays null, and signDirectType and
        // userSensorStabilityState stay 0.
        naviLatLng = new NaviLatLng();
        speed = -1;
        accuracy = 0;
        bearing = -1;
        deviceBearing = -1;
        altitude = -1;
        time = System.currentTimeMillis();
        gpsQuality = 0;
        locTypeInfo = new LocTypeInfo();
        locationType = 0;
        isMock = false;
        isMatchRoute = false;
        isMatchRoad = false;
        userActivityState = 0;
    }

    /**
     * The parameter order differs from the field order: signDirectType follows deviceBearing, and
     * locTypeInfo comes before gpsQuality. Object references are stored as passed, with no null
     * check.
     */
    public LocationInfo(NaviLatLng naviLatLng, float speed, float accuracy, float bearing, float deviceBearing,int signDirectType,
                        double altitude, long time, LocTypeInfo locTypeInfo, int gpsQuality, int locationType, boolean isMock,
                        boolean isMatchRoute, boolean isMatchRoad, int userActivityState,int userSensorStabilityState, Euler euler) {
        this.naviLatLng = naviLatLng;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.deviceBearing = deviceBearing;
        this.signDirectType = signDirectType;
        this.altitude = altitude;
        this.time = time;
        this.locTypeInfo = locTypeInfo;
        this.gpsQuality = gpsQuality;
        this.locationType = locationType;
        this.isMock = isMock;
        this.isMatchRoute = isMatchRoute;
        this.isMatchRoad = isMatchRoad;
        this.userActivityState = userActivityState;
        this.userSensorStabilityState = userSensorStabilityState;
        this.euler = euler;
    }

    /**
     * Works like the constructor above but without locationType and isMock, which are fixed to 0
     * and false. For example, a call ending (..., true, false, 1, 2, e) gives isMatchRoute true,
     * isMatchRoad false, userActivityState 1, userSensorStabilityState 2 and euler e.
     */
    public LocationInfo(NaviLatLng naviLatLng, float speed, float accuracy, float bearing, float deviceBearing,int signDirectType,
                        double altitude, long time, LocTypeInfo locTypeInfo, int gpsQuality, boolean isMatchRoute, boolean isMatchRoad, int userActivityState,int userSensorStabilityState,Euler euler) {
        this.naviLatLng = naviLatLng;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.deviceBearing = deviceBearing;
        this.signDirectType = signDirectType;
        this.altitude = altitude;
        this.time = time;
        this.locTypeInfo = locTypeInfo;
        this.gpsQuality = gpsQuality;
        this.locationType = 0;
        this.isMock = false;
        this.isMatchRoute = isMatchRoute;
        this.isMatchRoad = isMatchRoad;
        this.userActivityState = userActivityState;
        this.userSensorStabilityState = userSensorStabilityState;
        this.euler = euler;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getDeviceBearing() {
        return deviceBearing;
    }

    public Euler getEuler() {
        return euler;
    }

    public int getGpsQuality() {
        return gpsQuality;
    }

    public boolean getIsMock() {
        return isMock;
    }

    public LocTypeInfo getLocTypeInfo() {
        return locTypeInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public NaviLatLng getNaviLatLng() {
        return naviLatLng;
    }

    public int getSignDirectType() {
        return signDirectType;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public int getUserActivityState() {
        return userActivityState;
    }

    public int getUserSensorStabilityState() {
        return userSensorStabilityState;
    }

    public boolean isMatchRoad() {
        return isMatchRoad;
    }

    public boolean isMatchRoute() {
        return isMatchRoute;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setDeviceBearing(float deviceBearing) {
        this.deviceBearing = deviceBearing;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public void setIsMock(boolean isMock) {
        this.isMock = isMock;
    }

    public void setLocTypeInfo(LocTypeInfo locTypeInfo) {
        this.locTypeInfo = locTypeInfo;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * The setter drops the "is" prefix, matching isMatchRoad(); both refer to the same isMatchRoad
     * field.
     */
    public void setMatchRoad(boolean matchRoad) {
        isMatchRoad = matchRoad;
    }

    public void setMatchRoute(boolean matchRoute) {
        isMatchRoute = matchRoute;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setSignDirectType(int signDirectType) {
        this.signDirectType = signDirectType;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserActivityState(int userActivityState) {
        this.userActivityState = userActivityState;
    }
}
