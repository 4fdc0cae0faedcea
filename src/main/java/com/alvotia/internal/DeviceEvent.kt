package com.alvotia.internal

/**
 * Fields with defaults take fixed values for versionCode and createdAtMs unless the caller passes
 * its own.
 */
data class DeviceEvent(
    val timestamp: Long,
    val title: String,
    val versionCode: Int = 70202,
    val category: String,
    val source: String,
    val enabled: Boolean,
    val synced: Boolean,
    val description: String? = null,
    val location: String? = null,
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val appVersion: String? = null,
    val sessionId: String? = null,
    val userId: String? = null,
    val installId: String? = null,
    val durationMs: Long? = null,
    val eventType: String? = null,
    val createdAtMs: Long = 1753128052095L,
    val payload: String,
    val sensors: EventPayload? = null,
) {
    /**
     * Replaces the generated data-class toString with Object's, so field values are left out of
     * the string form.
     */
    override fun toString(): String = super.toString()
}
