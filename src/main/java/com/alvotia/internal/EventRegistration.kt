package com.alvotia.internal

internal class EventRegistration<EventType: BaseMarker>(
    val key: String,
    val scheduler: TaskScheduler,
    val listener: (EventType) -> Unit,
) : EventHandler<EventType> {
    /**
     * Equality and hashCode use the same three fields, so equal registrations collapse in sets and
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is EventRegistration<*> -> false
            key != other.key -> false
            scheduler != other.scheduler -> false
            listener != other.listener -> false
            else -> true
        }
    }
    override fun hashCode(): Int {
        var result: Int = key.hashCode()
        result = 31 * result + scheduler.hashCode()
        result = 31 * result + listener.hashCode()
        return result
    }
    override fun toString(): String {
        // Keeps the default identity-based text.
        return super.toString()
    }
}
