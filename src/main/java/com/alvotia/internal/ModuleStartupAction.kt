/*
 * Starts the callback according to sync state: while Pending it waits until initialization, and
 * otherwise it is scheduled with the context. If either scheduling call throws, the callback runs
 * immediately instead.
 */
package com.alvotia.internal

import android.content.Context

class ModuleStartupAction(
    private val context: Context,
    private val callback: DelayedRunnable,
) : Function1<SyncState, Unit> {

    override fun invoke(state: SyncState) {
        try {
            if (state == SyncState.Pending) {
                SdkScheduler.runAfterInit(RunnableAction(callback))
                return
            }
            SdkScheduler.scheduleWith(context, RunnableInvoker(callback))
        } catch (error: Throwable) {
            callback.run()
            return
        }
    }
}
