/*
 * Collects the time since boot, the wall-clock time, the offset from clockSource and the default
 * time zone id into one TimedRecord, under the lazily read timezone name.
 */
package com.alvotia.internal

import android.os.SystemClock
import java.util.TimeZone

internal class TimestampProvider internal constructor(private val clockSource: TimeProvider) :
    Collector<TimedRecord> {
    private val lazyName by lazy(TimezoneNameInit)

    override val name: String get() = lazyName

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        // Any exception, including one from clockSource.currentOffset, becomes a failed Result, so
        // the callback is called once either way.
        val result = try {
            val elapsedRealtime: Long = SystemClock.elapsedRealtime()
            val received: Long = System.currentTimeMillis()
            val source: Long? = clockSource.currentOffset()
            val tzId: String = TimeZone.getDefault().id
            val record = TimedRecord(
                startTime = elapsedRealtime,
                endTime = received,
                parentId = source,
                label = tzId)
            Result.success(TimedRecordResult(name, record))
        } catch (thrown: Throwable) {
            Result.failure(thrown)
        }
        callback(result)
    }
}
