package com.alvotia.internal

/**
 * Times default to 0, not null; label and lists default to null.
 */
internal data class SessionRecord3(
    val timestamp: Long? = 0,
    val label: String? = null,
    val events: List<TimedToken>? = null,
    val tags: List<String>? = null,
    val entries: List<AppUsageEntry>? = null,
    val startTime: Long? = 0,
    val endTime: Long? = 0
) {
    /**
     * Mutable builder with the same defaults: times zero, label null.
     */
    internal class SessionBuilder {
        var startTime: Long? = 0
        var endTime: Long? = 0
        var timestamp: Long? = 0
        var label: String? = null
    }
}
