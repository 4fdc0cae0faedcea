package com.alvotia.internal

/**
 * True only when both the feature flag and the stored setting are enabled.
 */
internal class FeatureEnabledCheck(
    private val owner: LocationProvider3
) : () -> Boolean {

    override fun invoke(): Boolean {
        val flagEnabled = owner.featureFlags.enabled.value
        // A missing setting counts as enabled, so in that case only the flag decides.
        val configEnabled = owner.settings.getBoolean(LocationProvider3.logTag, true)
        return flagEnabled && configEnabled
    }
}
