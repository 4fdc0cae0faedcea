package com.alvotia.internal

data class SettingsSnapshot2(
    val items: List<DeviceProfile2>? = null,
    val enabled: Boolean? = null
) {
    /**
     * Uses Any's identity-based toString, so field values never appear in the text.
     */
    override fun toString(): String = super.toString()
}
