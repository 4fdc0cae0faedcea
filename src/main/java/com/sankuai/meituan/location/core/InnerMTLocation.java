package com.sankuai.meituan.location.core;

import com.sankuai.meituan.location.api.MTLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * A location of the native engine (the engine fills it through the setters and keeps its handle),
 * or of a system fix the device locator copies in.
 */
public class InnerMTLocation {
    private String provider;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private long timestamp;
    private MTLocation.LocationStatus statusCode = MTLocation.LocationStatus.SUCCESS;
    private MTLocation.CoordinateType coordinateType = MTLocation.CoordinateType.WGS84;
    private MTLocation.IndoorType indoorType = MTLocation.IndoorType.UNKNOWN;
    private float indoorScore;
    private String from;
    private String source;
    private int gpsQuality;
    private String extraInfo;
    private String traceId;
    private long locationHandle;
    private final Map<String, String> extras = new HashMap<>();

    public InnerMTLocation(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = (float) accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = (float) speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = (float) bearing;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public MTLocation.LocationStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(MTLocation.LocationStatus statusCode) {
        this.statusCode = statusCode;
    }

    public MTLocation.CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(MTLocation.CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public MTLocation.IndoorType getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(MTLocation.IndoorType indoorType) {
        this.indoorType = indoorType;
    }

    public float getIndoorScore() {
        return indoorScore;
    }

    public void setIndoorScore(double indoorScore) {
        this.indoorScore = (float) indoorScore;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getGpsQuality() {
        return gpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /** The engine's handle of this location, 0 for one the engine did not make. */
    public long getLocationHandle() {
        return locationHandle;
    }

    public String getExtras(String key) {
        return extras.get(key);
    }

    public void setExtras(String key, String value) {
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return provider + "," + latitude + "," + longitude + ",acc=" + accuracy + ",time=" + timestamp
                + ",status=" + statusCode;
    }
}
