package com.alvotia.internal

internal class SignalForwarder(private val listener: SignalCollector) : (ErrorEvent) -> Unit {
    override fun invoke(event: ErrorEvent) {
        dispatchEvent(event)
    }

    fun dispatchEvent(event: ErrorEvent) {
        // The listener is handled through the dispatcher, and only the event's type reaches it.
        SessionGuard.postIfEnabled(listener) {
            listener.handleSignal(event.type)
        }
    }
}
