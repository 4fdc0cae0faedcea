/*
 * Base callback that host apps extend to supply process names, work status and the entry activity.
 * It gives defaults for config version, location, clock time and report URL.
 */
package com.meituan.banma.monitor;

import com.meituan.banma.monitor.location.MonitorLocationInfo;

public abstract class BanmaMonitorCallback implements MonitorCallback {
    public abstract String daemonProcessName();

    public abstract String enterActivity();

    public abstract int getWorkStatus();

    public abstract String mainProcessName();

    public abstract String pushProcessName();

    public int strategyConfigVersion() {
        return 1;
    }

    public MonitorLocationInfo currentLocation() {
        return new MonitorLocationInfo();
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds are divided by 1000 before the int cast, so the seconds value fits in an int.
     */
    public int currentTimeSec() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public String reportUrl() {
        return null;
    }
}
