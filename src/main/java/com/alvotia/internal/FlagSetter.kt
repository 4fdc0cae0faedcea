package com.alvotia.internal

/**
 * Assigns value as given, so a null value sets the flag to null.
 */
internal class FlagSetter(private val value: Boolean?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.flag = value
    }
}
