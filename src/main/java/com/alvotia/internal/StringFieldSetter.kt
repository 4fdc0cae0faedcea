/*
 * Function object that sets the builder's name to the captured value, including null.
 */
package com.alvotia.internal

internal class StringFieldSetter(private val value: String?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.name = value
    }
}
