/*
 * Waits with a timeout for a string result and counts what happens. Every wait that returns bumps
 * one event counter, and each successful wait also adds one to a count persisted in
 * PreferenceStore. Observers are wrapped in ResultCallback, so each delivered result bumps a
 * second counter after the handler has run.
 */
package com.alvotia.internal

import com.alvotia.Alvotia

internal class CountingResultWaiter : TimedResult<String?>() {

    companion object {
        /**
         * Counter names, read once from LazyStrings when the companion is initialised.
         */
        @JvmField
        val LOG_TAG: String = LazyStrings.logTag.value
        @JvmField
        val COUNTER_KEY: String = LazyStrings.counterKey.value
    }

    class ResultCallback(handler: Alvotia.ResultHandler) : (Result<Any?>) -> Unit {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val callback: (Result<Any?>) -> Unit = handler as (Result<Any?>) -> Unit

        fun onResult(result: Result<Any?>) {
            callback.invoke(result)
            // The handler runs first and the counter increment is posted afterwards, so a handler
            // that throws skips the increment.
            SafeHandlerExecutor(ServerTarget.Primary, true).post { logStart() }
        }

        override fun invoke(result: Result<Any?>) {
            onResult(result)
        }

        companion object {
            @JvmStatic
            fun logStart() {
                EventCounter.INSTANCE.increment(CountingResultWaiter.LOG_TAG)
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun await(timeout: Long): Result<Any?> {
        // If the wait throws InterruptedException, neither the counter nor the stored count
        // changes.
        val result = super.await(timeout)
        EventCounter.INSTANCE.increment(COUNTER_KEY)
        if (result.isSuccess) {
            // Holding the AppIdentity.INSTANCE lock keeps two successful waits here from
            // interleaving their read and write of the count.
            synchronized(AppIdentity.INSTANCE) {
                val key = AppIdentity.firstValue
                // Example: a stored "4" leads to 5 being written, and a missing value gives null,
                // so 1 is written.
                val storedCount: Int? = try {
                    PreferenceStore.readDecrypted(key)?.toInt()
                } catch (e: Throwable) {
                    // Drop a stored count that cannot be parsed.
                    PreferenceStore.removeValue(key)
                    null
                }
                PreferenceStore.writeValue(AppIdentity.firstValue, (storedCount ?: 0) + 1)
            }
        }
        return result
    }

    override fun observe(callback: (Result<Any?>) -> Unit) {
        // Only Alvotia.ResultHandler callbacks are accepted; any other function type throws
        // ClassCastException here.
        super.observe(ResultCallback(callback as Alvotia.ResultHandler))
    }
}
