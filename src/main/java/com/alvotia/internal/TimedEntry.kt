package com.alvotia.internal

data class TimedEntry(
    val name: String?,
    val type: String,
    val level: Int,
    val timestampMs: Long
) {
    /**
     * Any.toString is used, so the name and timing values never appear in the string form.
     */
    override fun toString(): String = super.toString()
}
