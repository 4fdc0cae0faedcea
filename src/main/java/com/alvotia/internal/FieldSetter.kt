package com.alvotia.internal

/**
 * One collected value under its collector's name; applyTo writes it into the builder of the
 * outgoing settings. Result2 was the same interface under another name.
 */
interface FieldSetter<T> {
    val name: String

    val value: T

    fun applyTo(builder: ConfigBuilder)
}
