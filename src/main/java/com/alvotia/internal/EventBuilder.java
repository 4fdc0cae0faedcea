/*
 * Mutable builder that collects session, device, app and location fields through setters and
 * passes them all to an AppInfoSnapshot in build2. Every field starts null, and unset fields reach
 * the snapshot as null.
 */
package com.alvotia.internal;

import java.util.List;

public final class EventBuilder {

    public Long sessionId;
    public Long timestamp;
    public String osVersion;
    public String packageName;
    public String appVersion;
    public String locale;
    public String model;
    /**
     * Latitude and longitude are held as Long, not floating point, so whatever scaling the caller
     * applies carries through unchanged.
     */
    public Long latitude;
    public Long longitude;
    public Long startTime;
    /**
     * sensorReadings, deviceId's neighbours endTime and duration, have no setters, so they stay
     * null unless assigned through the public fields.
     */
    public List<SensorReading> sensorReadings;
    public Long deviceId;
    public Long endTime;
    public Long duration;

    public EventBuilder() {}

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    public final void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public final void setLatitude(Long latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Long longitude) {
        this.longitude = longitude;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Arguments follow the field declaration order. The builder can be reused, and each call takes
     * the fields' values at that moment.
     */
    public final AppInfoSnapshot build2() {
        return new AppInfoSnapshot(this.sessionId, this.timestamp, this.osVersion, this.packageName,
                this.appVersion, this.locale, this.model, this.latitude, this.longitude,
                this.startTime, this.sensorReadings, this.deviceId, this.endTime, this.duration);
    }
}
