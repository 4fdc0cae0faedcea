package com.alvotia.internal

import android.os.SystemClock

/**
 * The SDK's clock: wall time, network time where the platform has it, and conversion of
 * since-boot timestamps to wall time.
 */
open class TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Network time in milliseconds, or null where the platform gives none. */
    fun currentOffset(): Long? = Clock.networkTimeMillis()

    /** The wall time of a timestamp counted in milliseconds since boot. */
    fun computeClockOffset(sinceBootMillis: Long): Long =
        System.currentTimeMillis() - SystemClock.elapsedRealtime() + sinceBootMillis
}
