package com.alvotia.internal

/** Writes PayloadCollector's value, the display's manufacturer code, into the builder. */
internal class CodeFieldSetter(private val value: String?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.code = value
    }
}
