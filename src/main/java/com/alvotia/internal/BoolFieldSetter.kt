/*
 * Sets the given ConfigBuilder's flagged field to the value fixed at construction.
 */
package com.alvotia.internal

class BoolFieldSetter(private val value: Boolean) : (ConfigBuilder) -> Unit {

    override fun invoke(builder: ConfigBuilder) {
        builder.flagged = value
    }
}
