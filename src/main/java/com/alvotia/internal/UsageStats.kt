package com.alvotia.internal

/**
 * Numeric fields default to 0 and strings to null, and the Builder starts with the same values.
 */
data class UsageStats(
    val firstSeen: Long? = 0L,
    val lastSeen: Long? = 0L,
    val count: Long? = 0L,
    val name: String? = null,
    val duration: Long? = 0L,
    val label: String? = null,
    val size: Long? = 0L,
    val value: String? = null
) {
    override fun toString(): String = super.toString()

    class Builder {
        var label: String? = null
        var value: String? = null
        var name: String? = null
        var firstSeen: Long? = 0
        var lastSeen: Long? = 0
        var count: Long? = 0
        var duration: Long? = 0
        var size: Long? = 0
    }
}
