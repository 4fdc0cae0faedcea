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
    public Long latitude;
    public Long longitude;
    public Long startTime;
    public List<SensorReading> sensorReadings;
    public Long deviceId;
    public Long endTime;
    public Long duration;

    public EventBuilder() {}

    public final void setTimestamp(Long l) {
        this.timestamp = l;
    }

    public final void setModel(String s) {
        this.model = s;
    }

    public final void setStartTime(Long l) {
        this.startTime = l;
    }

    public final void setAppVersion(String s) {
        this.appVersion = s;
    }

    public final void setLocale(String s) {
        this.locale = s;
    }

    public final void setSessionId(Long l) {
        this.sessionId = l;
    }

    public final void setOsVersion(String s) {
        this.osVersion = s;
    }

    public final void setDeviceId(Long l) {
        this.deviceId = l;
    }

    public final void setLatitude(Long l) {
        this.latitude = l;
    }

    public final void setLongitude(Long l) {
        this.longitude = l;
    }

    public final void setPackageName(String s) {
        this.packageName = s;
    }

    public final AppInfoSnapshot build2() {
        return new AppInfoSnapshot(this.sessionId, this.timestamp, this.osVersion, this.packageName,
                this.appVersion, this.locale, this.model, this.latitude, this.longitude,
                this.startTime, this.sensorReadings, this.deviceId, this.endTime, this.duration);
    }
}
