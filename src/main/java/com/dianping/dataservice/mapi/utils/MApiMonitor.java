package com.dianping.dataservice.mapi.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Switches of the mapi pipeline: the master switch, signing monitor and its path whitelist, risk
 * interception and the 452 status handling. All start off.
 */
public final class MApiMonitor {

    private static final MApiMonitor instance = new MApiMonitor();

    public volatile boolean enabled;
    public volatile boolean featureEnabled;
    public volatile boolean monitorEnabled;
    public volatile boolean riskInterceptEnabled;
    public volatile boolean status452Enabled;
    /** Paths whose requests are signed without the monitor. */
    public final Set<String> whitelist = new CopyOnWriteArraySet<>();

    public static MApiMonitor getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public boolean isRiskInterceptEnabled() {
        return riskInterceptEnabled;
    }

    public boolean isStatus452Enabled() {
        return status452Enabled;
    }

    public Set<String> getWhitelist() {
        return whitelist;
    }
}
