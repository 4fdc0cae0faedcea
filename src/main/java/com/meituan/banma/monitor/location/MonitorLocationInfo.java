/*
 * Mutable snapshot of one location fix, plus its source tag, error code and message, which is fed
 * to LocationMonitor. It is filled either from an android Location through the constructor or
 * init, or field by field with setters. setBearing, setErrCode and setErrMsg return this so calls
 * can be chained.
 */
package com.meituan.banma.monitor.location;

import android.location.Location;

import java.text.SimpleDateFormat;

public class MonitorLocationInfo {

    /**
     * Wall-clock milliseconds. init sets it to System.currentTimeMillis() at the moment of copying
     * rather than to the Location's own timestamp, and the no-arg constructor leaves it at 0.
     */
    private long time;
    private double latitude = 0;
    private double longitude = 0;
    private String provider;

    private boolean hasSpeed;
    private float speed = 0;
    private boolean hasAccuracy;
    private float accuracy = 0;
    private float bearing;

    private String address;
    public static final String FROM_MT = "MT";
    public static final String FROM_GD = "GD";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private String from;
    private int errCode;
    private String errMsg;

    public MonitorLocationInfo() {
    }

    public MonitorLocationInfo(Location location) {
        init(location);
    }

    /**
     * Overwrites position, provider, speed, accuracy and bearing, but leaves from, errCode, errMsg
     * and address unchanged, so a reused instance keeps its tags. A null location throws
     * NullPointerException at the first getter call.
     */
    public void init(Location location) {
        this.time = System.currentTimeMillis();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        provider = location.getProvider();

        hasAccuracy = location.hasAccuracy();
        accuracy = location.getAccuracy();

        hasSpeed = location.hasSpeed();
        speed = location.getSpeed();
        bearing = location.getBearing();
    }

    /**
     * Returns true when provider equals "gps" or the empty string. A null provider gives false
     * because the literals are the receivers of equals.
     */
    public boolean fromGps() {
        return "".equals(provider) || "gps".equals(provider);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public MonitorLocationInfo setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Reads the same field as isHasAccuracy, just as hasSpeed mirrors isHasSpeed.
     */
    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Both coordinates must exceed 1.0. Latitude 39.9 with longitude 116.4 passes, while the
     * default 0,0 or a latitude of 0.5 fails, and LocationMonitor then reports an error event.
     */
    public boolean isValid() {
        return getLatitude() > 1.0 && getLongitude() > 1.0;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getErrCode() {
        return errCode;
    }

    public MonitorLocationInfo setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public MonitorLocationInfo setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    @Override
    public String toString() {
        // Lists every instance field and leaves out the static constants.
        return "MonitorLocationInfo{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider='" + provider + '\'' +
                ", hasSpeed=" + hasSpeed +
                ", speed=" + speed +
                ", hasAccuracy=" + hasAccuracy +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", address='" + address + '\'' +
                ", from='" + from + '\'' +
                ", errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
