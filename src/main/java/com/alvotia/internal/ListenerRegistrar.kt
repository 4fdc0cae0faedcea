/*
 * Checks a name filter against two fixed state-manager keys. While the manager is not disabled,
 * each matched key emits an error event with a sensor code and queues the filter's miss callback.
 * Otherwise the miss callback fires at once with that key.
 */
package com.alvotia.internal

class ListenerRegistrar(private val owner: StateManager) : Function1<NameFilter, Unit> {

    override fun invoke(c: NameFilter) {
        val managerState = owner.state
        if (managerState.isNotDisabled()) {
            val key = StateManager.pendingKey
            if (c.containsName(key)) {
                owner.registry.emit(ErrorEvent(SensorType.MicrophoneType.code), false)
                // The safe call skips queuing when no callback list exists for the key.
                owner.pendingCallbacks[key]?.add(c.onMiss)
            }
            val retryKey = StateManager.retryKey
            if (c.containsName(retryKey)) {
                owner.registry.emit(ErrorEvent(SensorType.MagnetometerType.code), false)
                owner.pendingCallbacks[retryKey]?.add(c.onMiss)
            }
        } else {
            val key = StateManager.pendingKey
            if (c.containsName(key)) {
                c.onMiss(key)
            }
            val retryKey = StateManager.retryKey
            if (c.containsName(retryKey)) {
                c.onMiss(retryKey)
            }
        }
    }
}
