/*
 * Function object that assigns its stored string to ConfigBuilder.stringValue.
 */
package com.alvotia.internal

class StringFieldSetter2(val value: String) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.stringValue = value
    }
}
