package com.alvotia.internal

/**
 * One collected value under its collector's name; handle writes it into the builder of the
 * outgoing settings.
 */
interface FieldSetter<T> {
    val name: String

    val value: T

    fun handle(builder: ConfigBuilder)
}
