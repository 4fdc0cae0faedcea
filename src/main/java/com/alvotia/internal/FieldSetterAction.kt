/*
 * Callable that writes the constructor's string into a ConfigBuilder's headerValue.
 */
package com.alvotia.internal

class FieldSetterAction(private val headerValue: String) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.headerValue = headerValue
    }
}
