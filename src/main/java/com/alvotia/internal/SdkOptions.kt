/*
 * Immutable SDK options with defaults. Only retry is on by default; the other flags are off and
 * the label is null.
 */
package com.alvotia.internal

data class SdkOptions(
    @JvmField val label: String? = null,
    @JvmField val cacheEnabled: Boolean = false,
    @JvmField val retryEnabled: Boolean = true,
    @JvmField val logEnabled: Boolean = false,
    @JvmField val trackingEnabled: Boolean = false,
    @JvmField val strict: Boolean = false
) {
    fun getCacheEnabled(): Boolean = cacheEnabled

    fun getTrackingEnabled(): Boolean = trackingEnabled

    fun getLogEnabled(): Boolean = logEnabled

    fun getLabel(): String? = label

    fun getRetryEnabled(): Boolean = retryEnabled

    override fun toString(): String = super.toString()
}
