package com.alvotia.internal

data class EventRecord(
    val startedAt: Long?,
    val answer: String,
    val endedAt: Long,
    val durationMs: TimedEvent
) {
    /**
     * This uses Any.toString, so field values never appear in the string.
     */
    override fun toString(): String = super.toString()
}
