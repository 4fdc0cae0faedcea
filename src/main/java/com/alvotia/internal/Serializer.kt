package com.alvotia.internal

/**
 * Turns a collected value into the text that is stored and uploaded, and back.
 */
interface Serializer<T> {
    fun serialize(value: T): String?

    fun deserialize(value: String): T?
}
