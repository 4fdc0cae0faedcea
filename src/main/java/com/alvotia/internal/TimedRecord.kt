/*
 * Start and end times with an optional parent and a label; toString lists no fields.
 */
package com.alvotia.internal

internal data class TimedRecord(
    val startTime: Long,
    val endTime: Long,
    val parentId: Long?,
    val label: String) {
    override fun toString(): String = super.toString()
}
