package com.alvotia.internal

/**
 * Notifies every callback only while the owner's state is enabled. The changed value itself is
 * ignored.
 */
internal class StateChangeListener(val owner: NetworkMonitor) : kotlin.Function1<kotlin.Boolean, kotlin.Unit> {
    override fun invoke(changed: kotlin.Boolean) {
        if (owner.state.isActive()) {
            owner.pendingCallbacks.forEach { callback -> callback.onNetworkChanged() }
        }
    }
}
