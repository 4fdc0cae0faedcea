package com.alvotia.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The SDK's event bus (the graph's reporter): a posted event reaches each registration for its
 * class on the registration's own scheduler; a sticky one is also kept and handed to later
 * subscribers of its class. The modules call subscribe to listen and register to stop listening
 * (their reset steps hand the same registration back).
 */
internal class SdkEventBus : EventBus2 {
    private val handlers = ConcurrentHashMap<Class<*>, CopyOnWriteArraySet<EventRegistration<*>>>()
    private val sticky = ConcurrentHashMap<Class<*>, BaseMarker>()

    override fun <T : BaseMarker> subscribe(eventType: Class<T>, handler: EventHandler<T>) {
        val registration = handler as EventRegistration<T>
        handlers.getOrPut(eventType) { CopyOnWriteArraySet() }.add(registration)
        @Suppress("UNCHECKED_CAST")
        (sticky[eventType] as T?)?.let { deliver(registration, it) }
    }

    override fun <T : BaseMarker> register(eventType: Class<T>, handler: EventHandler<T>) {
        handlers[eventType]?.remove(handler as EventRegistration<*>)
    }

    override fun <T : BaseMarker> post(event: T, sticky: Boolean) {
        if (sticky) {
            this.sticky[event.javaClass] = event
        }
        handlers[event.javaClass]?.forEach {
            @Suppress("UNCHECKED_CAST")
            deliver(it as EventRegistration<T>, event)
        }
    }

    private fun <T : BaseMarker> deliver(registration: EventRegistration<T>, event: T) {
        registration.scheduler.post { registration.listener(event) }
    }
}
