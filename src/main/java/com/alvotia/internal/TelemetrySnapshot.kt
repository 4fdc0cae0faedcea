package com.alvotia.internal

/**
 * Only code is required; every other field defaults to null.
 */
data class TelemetrySnapshot(
    val primaryValue: Long? = null,
    val secondaryValue: Long? = null,
    val localDateTimeValueOf: Long? = null,
    val label: String? = null,
    val code: Int,
    val detail: String? = null,
    val entries: List<String>? = null
)
