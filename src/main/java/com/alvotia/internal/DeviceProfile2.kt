package com.alvotia.internal

/**
 * Device profile payload.
 * All fields are optional.
 */
data class DeviceProfile2(
    val sdkVersion: Int? = null,
    val deviceName: String? = null,
    val rooted: Boolean? = null,
    val emulator: Boolean? = null,
    val debuggable: Boolean? = null,
    val vpnActive: Boolean? = null,
    val adbEnabled: Boolean? = null,
    val locationMocked: Boolean? = null,
    val developerMode: Boolean? = null,
    val trusted: Boolean? = null,
    val tampered: Boolean? = null,
    val tags: Set<String>? = null,
    val batteryLevel: Int? = null,
    val networkType: String? = null,
    val carrier: String? = null,
    val screenWidth: Int? = null,
    val screenHeight: Int? = null,
    val ramMb: Int? = null,
    val uptime: Long? = null,
    val buildId: String? = null,
) {
    /**
     * Replaces the generated data-class toString with the one from Any, so printing an instance
     * shows only the class name and hash code, never field values.
     */
    override fun toString(): String = super.toString()
}
