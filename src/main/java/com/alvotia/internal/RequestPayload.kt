/*
 * Carries a request ID with optional parts, token and label; toString hides all values.
 */
package com.alvotia.internal

internal data class RequestPayload(
    val requestId: String,
    val primaryPart: ConfigEntry?,
    val secondaryPart: ConfigEntry?,
    val token: String?,
    val label: String?,
) {
    override fun toString(): String = super.toString()
}
