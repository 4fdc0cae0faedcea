package com.alvotia.internal

data class EventRecord2(
    val timestamp: Long,
    val elapsedMs: Long,
    val durationMs: Long,
    val appId: String?,
    val eventName: String?,
    val version: String?,
    val session: String?,
    val locale: String?,
    val country: String?,
) {
    /**
     * Any.toString is used, so the field values never appear in the string form.
     */
    override fun toString(): String = super.toString()
}
