/*
 * Sets a fixed value on whichever ConfigBuilder it is applied to.
 */
package com.alvotia.internal

class FieldValueSetter(private val value: String) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        configBuilder.value = value
    }
}
