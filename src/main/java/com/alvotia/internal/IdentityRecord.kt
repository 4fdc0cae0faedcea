package com.alvotia.internal

/**
 * Every field defaults to null, and the string form never shows field values.
 */
internal data class IdentityRecord(
    val userAgent: String? = null,
    val sessionId: String? = null,
    val enabled: Boolean? = null,
) {
    // Keeps the default Object string form.
    override fun toString(): String = super.toString()
}
