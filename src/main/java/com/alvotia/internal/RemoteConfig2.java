/*
 * Reads and writes remote feature settings kept in PreferenceStore under key names taken from
 * ConfigKeys3. isFeatureEnabled combines two stored flags. loadSettings copies the provisioning
 * flag and an interval from a JsonConfig into storage.
 */
package com.alvotia.internal;

import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class RemoteConfig2 {

    public static final String firstKey = (String) ConfigKeys3.intervalPreferenceKey.getValue();
    public static final String secondKey = (String) ConfigKeys3.customerAllowedPreferenceKey.getValue();
    public static final String thirdKey = (String) ConfigKeys3.provisioningEnabledPreferenceKey.getValue();
    public static final String fourthKey = (String) ConfigKeys3.provisioningEnabledSettingKey.getValue();
    public static final String fifthKey = (String) ConfigKeys3.intervalSettingKey.getValue();
    /**
     * Default interval of 8 hours (28,800,000 ms), used when the config lacks one.
     */
    public static final long cacheDurationMillis = TimeUnit.HOURS.toMillis(8L);
    /**
     * Floor of 10 minutes (600,000 ms). Any smaller configured interval is raised to it.
     */
    public static final long minIntervalMillis = TimeUnit.MINUTES.toMillis(10L);

    /**
     * Returns false only when a stored flag reads exactly false. Missing, unreadable or
     * non-boolean values count as enabled. For example, customer null with provisioning true gives
     * true, and customer false gives false without reading provisioning.
     */
    public static boolean isFeatureEnabled() {
        Boolean isFeatureAllowedByCustomer = isFeatureAllowedByCustomer();
        if ((isFeatureAllowedByCustomer != null && isFeatureAllowedByCustomer)
                || (isFeatureAllowedByCustomer == null)) {
            // if 'allowed by customer' or 'null', checks if it is enabled for provisioning
            Boolean isFeatureEnabledForProvisioning = isFeatureEnabledForProvisioning();
            return (isFeatureEnabledForProvisioning != null && isFeatureEnabledForProvisioning)
                    || (isFeatureEnabledForProvisioning == null);
        }

        // If neither allowed nor null, feature is disabled
        return false;
    }

    private static Boolean isFeatureAllowedByCustomer() {
        Boolean isAllowedByCustomerRemotely = null;
        try {
            String storedValue = PreferenceStore.readDecrypted(secondKey);
            if (storedValue != null) {
                // Only the exact text true or false is accepted. Values such as TRUE or yes become
                // null and so count as enabled.
                isAllowedByCustomerRemotely = StringsKt.toBooleanStrictOrNull(storedValue);
            }
        } catch (Throwable ignore) {
            // A failed read deletes the stored value, so later reads see it as missing rather than
            // failing again.
            PreferenceStore.removeValue(secondKey);
        }
        return isAllowedByCustomerRemotely;
    }

    private static Boolean isFeatureEnabledForProvisioning() {
        Boolean isEnabledForProvisioningRemotely = null;
        try {
            String storedValue = PreferenceStore.readDecrypted(thirdKey);
            if (storedValue != null) {
                isEnabledForProvisioningRemotely = StringsKt.toBooleanStrictOrNull(storedValue);
            }
        } catch (Throwable ignore) {
            PreferenceStore.removeValue(thirdKey);
        }
        return isEnabledForProvisioningRemotely;
    }

    public static void loadSettings(JsonConfig jsonConfig) {
        // Provisioning defaults to true when the config lacks the setting.
        boolean isEnabledForProvisioningRemotely = jsonConfig.getBoolean(fourthKey, true);
        PreferenceStore.writeValue(thirdKey, Boolean.valueOf(isEnabledForProvisioningRemotely));
        // A configured 60,000 ms becomes 600,000. A missing value gives the 8-hour default, which
        // is already above the floor.
        long cacheDuration = Long.max(jsonConfig.getLong(fifthKey, cacheDurationMillis),
                minIntervalMillis);
        PreferenceStore.writeValue(firstKey, Long.valueOf(cacheDuration));
    }
}
