/*
 * Start and end milliseconds with an optional source, plus a mutable builder with the same
 * defaults; toString gives Any's class@hash form.
 */
package com.alvotia.internal

data class TimeWindow(
    val startMillis: Long = 0,
    val endMillis: Long = 0,
    val source: LocationBatch? = null
           ) {
    override fun toString(): String = super.toString()

    class TimeWindowBuilder {
        var startMillis: Long = 0
        var endMillis: Long = 0
        var source: LocationBatch? = null
    }
}
