package com.meituan.banma.monitor;

/**
 * Answers the monitor's questions about the host from the callback the host sets. Before that, ids are 0, texts
 * empty and the time is the device's.
 */
public class MonitorCallbackManager implements MonitorCallback {
    private static final MonitorCallbackManager INSTANCE = new MonitorCallbackManager();
    private volatile MonitorCallback callback;

    public static MonitorCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MonitorCallback callback) {
        this.callback = callback;
    }

    @Override
    public int appId() {
        return callback == null ? 0 : callback.appId();
    }

    @Override
    public int appType() {
        return callback == null ? 0 : callback.appType();
    }

    @Override
    public String appVersion() {
        return callback == null ? "" : callback.appVersion();
    }

    @Override
    public String cityId() {
        return callback == null ? "" : callback.cityId();
    }

    @Override
    public String currentCity() {
        return callback == null ? "" : callback.currentCity();
    }

    @Override
    public long currentTime() {
        return callback == null ? System.currentTimeMillis() : callback.currentTime();
    }

    public int currentTimeSec() {
        return (int) (currentTime() / 1000);
    }

    @Override
    public String mtUserId() {
        return callback == null ? "" : callback.mtUserId();
    }

    @Override
    public String reportUrl() {
        return callback == null ? "" : callback.reportUrl();
    }
}
