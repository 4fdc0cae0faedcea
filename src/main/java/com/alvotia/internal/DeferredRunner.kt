package com.alvotia.internal

/**
 * Posts tasks to the scheduler and, once no task is pending any more, runs the
 * deferred callbacks.
 */
object DeferredRunner : (String) -> Unit {

    @JvmStatic
    fun completeTask(key: String) {
        // Remove all pending tasks matching this key
        SdkScheduler.pendingEvents.removeAll { it.key == key }

        // If the queue is now empty, invoke deferred callbacks
        if (SdkScheduler.pendingEvents.isEmpty()) {
            // Callbacks run only when nothing is pending. An Exception from one callback doesn't
            // stop the rest.
            SdkScheduler.pendingCallbacks.forEach { callback ->
                try { callback() } catch (e: Exception) { /* callback failures are ignored */ }
            }
            // Clearing here keeps these callbacks from running again the next time the queue
            // empties.
            SdkScheduler.pendingCallbacks.clear()
        }
    }

    @JvmStatic
    fun post(key: String) {
        SdkScheduler.executor.post(ActionTask(key, 0))
    }

    override fun invoke(key: String) = post(key)
}
