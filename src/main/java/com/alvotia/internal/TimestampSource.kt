/*
 * Reports the process start time under a lazily resolved key name, passing either a LazyResult
 * with a StartTimeSetter or the thrown failure to the callback once.
 */
package com.alvotia.internal

class TimestampSource : Collector<Long> {
    private val key: Lazy<String> =
        lazy { ConfigKeys3.timestampKey.value as String }

    override val name: String get() {
        return key.value
    }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        val result: Result<LazyResult<Long>> = try {
            val timestamp = BootTimestamps.processStartTime.get()
            // The name is read inside the try, so a failed String cast of the key is also reported
            // as a failure.
            val keyName = name
            Result.success(
                LazyResult(keyName, timestamp, ConfigAction(StartTimeSetter(timestamp)))
            )
        } catch (th: Throwable) {
            Result.failure(th)
        }
        callback.invoke(result)
    }
}
