package com.alvotia.internal

/**
 * Turns a collected value into the text that is stored and uploaded, and back.
 */
interface Serializer<T> {
    @Throws(org.json.JSONException::class)
    fun serialize(value: T): String?

    @Throws(org.json.JSONException::class)
    fun deserialize(value: String): T?
}
