package com.meituan.crashreporter.crash;

/**
 * One caught exception as it is reported: when, where and in which app state it happened.
 */
public final class CrashRecord {
    private long timestamp;
    private String stackTrace;
    private String guid;
    private String crashVersion;
    private String uuid;
    private String activityName;
    private String option;
    private String channel;
    private long cityId;
    private String extraData;
    private String net;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCrashVersion() {
        return crashVersion;
    }

    public void setCrashVersion(String crashVersion) {
        this.crashVersion = crashVersion;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
