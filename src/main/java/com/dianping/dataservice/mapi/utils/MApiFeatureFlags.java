/*
 * Answers one feature switch by delegating to the shared MApiMonitor instance's isFeatureEnabled.
 */
package com.dianping.dataservice.mapi.utils;

@Deprecated
public final class MApiFeatureFlags {

    public static boolean isEnabled() {
        return MApiMonitor.getInstance().isFeatureEnabled();
    }
}
