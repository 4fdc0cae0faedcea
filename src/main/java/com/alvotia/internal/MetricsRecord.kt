/*
 * Holds a start and end time plus optional count, label, byte and ratio values; toString shows the
 * identity form.
 */
package com.alvotia.internal

internal data class MetricsRecord(
    val startTime: Long,
    val endTime: Long,
    val count: Long?,
    val label: String?,
    val bytes: Long?,
    val ratio: Double?
) {
    override fun toString(): String = super.toString()
}
