package com.alvotia.internal

/**
 * Runs a block once the SDK's state ([SessionState]) is [state]: at once when it already is,
 * else when the state next changes to it. With [once] the wait ends after the first run.
 */
internal class SuspendAction(private val state: SyncState, private val once: Boolean) {

    fun poll(block: () -> Unit) {
        if (SessionState.getState() == state) {
            block()
            return
        }
        SessionState.addListener(object : SessionState.Listener {
            override fun onStateChanged(changed: SyncState) {
                if (changed != state) return
                if (once) SessionState.listenerSet.remove(this)
                block()
            }
        })
    }
}
