package com.alvotia.internal

/**
 * Numeric fields default to 0L, not null, unless null is passed explicitly. The list fields
 * default to null.
 */
data class LocationBatch(
    val timestamp: Long? = 0L,
    val duration: Long? = 0L,
    val accuracy: Long? = 0L,
    val confidenceEntries: kotlin.collections.List<com.alvotia.internal.BatchEntry>? = null,
    val latency: Long? = 0L,
    val addresses: kotlin.collections.List<com.alvotia.internal.BatchEntry>? = null,
) {
    // Keeps the default identity-based string form.
    override fun toString(): String = super.toString()

    /**
     * Holds only the numeric fields, each starting at 0L. The lists cannot be set through it.
     */
    class Builder {
        var timestamp: Long? = 0L
        var duration: Long? = 0L
        var accuracy: Long? = 0L
        var latency: Long? = 0L
    }
}
