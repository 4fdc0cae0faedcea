package com.alvotia.internal

/**
 * Function object that sets builder.stringValue to one fixed value. It can be applied to any
 * number of builders.
 */
internal class StringFieldSetter5(
    private val value: String?
) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.stringValue = value
    }
}
