package com.alvotia.internal

internal data class ProviderPair(
    val capabilityProvider: DeviceMetrics,
    val networkProvider: DeviceProfile?
) {
    /**
     * The inherited toString hides the field values in place of the generated data-class listing.
     */
    override fun toString(): String = super.toString()
}
