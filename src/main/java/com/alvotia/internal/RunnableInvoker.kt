package com.alvotia.internal

class RunnableInvoker(@JvmField val runnable: DelayedRunnable) : () -> Unit {

    override fun invoke() {
        // Runs synchronously on the calling thread; exceptions from run propagate.
        runnable.run()
    }

    /** Runs the runnable (SdkScheduler.scheduleWith). */
    fun start() = invoke()

    /** The runnable as the callback SdkScheduler syncs. */
    fun getCallback(): () -> Unit = runnable::run
}
