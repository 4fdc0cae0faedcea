package com.alvotia.internal

import com.alvotia.Alvotia

class CountingResultWaiter : TimedResult() {

    companion object {
        @JvmField
        val LOG_TAG: String = LazyStrings.logTag.value
        @JvmField
        val COUNTER_KEY: String = LazyStrings.counterKey.value
    }

    class ResultCallback(handler: Alvotia.ResultHandler) : (Result<String?>) -> Unit {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val callback: (Result<String?>) -> Unit = handler as (Result<String?>) -> Unit

        fun onResult(result: Result<String?>) {
            callback.invoke(result)
            // The start counter is bumped only after the caller's callback has returned.
            Dispatcher(DispatchTarget.Default, true).post { logStart() }
        }

        override fun invoke(result: Result<String?>) {
            onResult(result)
        }

        companion object {
            @JvmStatic
            fun logStart() {
                EventCounter.increment(CountingResultWaiter.LOG_TAG)
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun await(timeout: Long): Result<String?> {
        val result = super.await(timeout)
        // Counted on every await, whether the result succeeded or failed.
        EventCounter.increment(COUNTER_KEY)
        if (result.isSuccess) {
            // The lock makes the read, increment and write of the stored count one step across
            // threads.
            synchronized(TokenQueueLock.lock) {
                val key = TokenQueueLock.countKey
                val storedCount: Int? = try {
                    PreferenceStore.readDecrypted(key)?.toInt()
                } catch (e: Throwable) {
                    // Drop a stored count that cannot be parsed.
                    PreferenceStore.remove(key)
                    null
                }
                // A missing or unparsable count restarts at 0, so the stored value becomes 1.
                PreferenceStore.put(TokenQueueLock.countKey, (storedCount ?: 0) + 1)
            }
        }
        return result
    }

    override fun observe(callback: (Result<String?>) -> Unit) {
        // Only Alvotia.ResultHandler callbacks are accepted; any other function type throws
        // ClassCastException here.
        super.observe(ResultCallback(callback as Alvotia.ResultHandler))
    }
}
