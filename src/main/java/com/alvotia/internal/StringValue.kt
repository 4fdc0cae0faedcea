package com.alvotia.internal

/** Writes one collected string (null included) into the builder's string value. */
internal class StringValue(private val value: String?) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.stringValue = value
    }
}
