/*
 * Process-wide singleton that forwards each monitor query to the BanmaMonitorCallback the app
 * installed. Monitor code can therefore ask one fixed object without holding the app's callback.
 */
package com.meituan.banma.monitor;

import com.meituan.banma.monitor.location.MonitorLocationInfo;

public class BanmaMonitorCallbackManager extends BanmaMonitorCallback {
    private static BanmaMonitorCallbackManager instance = new BanmaMonitorCallbackManager();
    private BanmaMonitorCallback callback;

    public static BanmaMonitorCallbackManager getInstance() {
        return instance;
    }

    /**
     * Hands the same callback to MonitorCallbackManager first, keeping both managers in step.
     * Until this is called, callback is null and every forwarding method below throws
     * NullPointerException.
     */
    public void setCallback(BanmaMonitorCallback cb) {
        MonitorCallbackManager.getInstance().setCallback(cb);
        this.callback = cb;
    }

    public BanmaMonitorCallback getCallback() {
        return this.callback;
    }

    public String daemonProcessName() {
        return this.callback.daemonProcessName();
    }

    public String pushProcessName() {
        return this.callback.pushProcessName();
    }

    public String mainProcessName() {
        return this.callback.mainProcessName();
    }

    /**
     * appVersion, appId, appType, mtUserId, currentCity and cityId are not declared in
     * BanmaMonitorCallback, so they come from MonitorCallback and are answered by the installed
     * callback.
     */
    public String appVersion() {
        return this.callback.appVersion();
    }

    public int appId() {
        return this.callback.appId();
    }

    public int appType() {
        return this.callback.appType();
    }

    public String mtUserId() {
        return this.callback.mtUserId();
    }

    public String currentCity() {
        return this.callback.currentCity();
    }

    public String cityId() {
        return this.callback.cityId();
    }

    public String enterActivity() {
        return this.callback.enterActivity();
    }

    public int getWorkStatus() {
        return this.callback.getWorkStatus();
    }

    public int currentTimeSec() {
        return this.callback.currentTimeSec();
    }

    /**
     * The name differs from the method it wraps: it returns the callback's currentTime(), which by
     * default is System.currentTimeMillis().
     */
    public long currentTimeMillis() {
        return this.callback.currentTime();
    }

    public int strategyConfigVersion() {
        return this.callback.strategyConfigVersion();
    }

    public MonitorLocationInfo currentLocation() {
        return this.callback.currentLocation();
    }
}
