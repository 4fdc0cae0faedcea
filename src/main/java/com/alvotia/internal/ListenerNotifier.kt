/*
 * On each update, while the owner's state is active, calls every pending callback with its key and
 * then empties all the callback lists.
 */
package com.alvotia.internal

internal class ListenerNotifier(
    private val owner: StateManager,
) : (UpdateEvent) -> Unit {

    override fun invoke(event: UpdateEvent) {
        if (!owner.state.isActive()) return
        for ((key, value) in owner.pendingCallbacks.entries)
            for (fn in value) fn(key)
        for ((_, value) in owner.pendingCallbacks.entries)
            value.clear()
    }
}
