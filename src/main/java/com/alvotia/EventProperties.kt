package com.alvotia

/**
 * A map of key-value properties attached to an event.
 * The set method is overloaded for each supported value type.
 */
class EventProperties {

    /**
     * Keys are unique, so setting an existing key replaces its value even if the type differs.
     */
    private val properties = mutableMapOf<String, Any>()

    fun remove(key: String) {
        properties.remove(key)
    }

    fun set(key: String, value: Boolean) {
        properties[key] = value
    }

    fun set(key: String, value: Int) {
        properties[key] = value
    }

    fun set(key: String, value: Long) {
        properties[key] = value
    }

    fun set(key: String, value: Double) {
        properties[key] = value
    }

    fun set(key: String, value: String) {
        properties[key] = value
    }

    /**
     * Returns a copy, so later set or remove calls leave it unchanged.
     */
    fun toMap(): Map<String, Any> {
        return properties.toMap()
    }

    override fun toString(): String {
        return properties.toString()
    }
}
