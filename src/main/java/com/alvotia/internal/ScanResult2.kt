package com.alvotia.internal

/**
 * Both fields are optional; string form hides field values.
 */
data class ScanResult2(val items: List<EventPayload2>? = null, val enabled: Boolean? = null) {
    // Keeps the default Object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
