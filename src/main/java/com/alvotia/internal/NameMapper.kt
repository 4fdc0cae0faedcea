package com.alvotia.internal

/** NormalizedNameSource's setter: writes the normalized device kind into the builder. */
internal class NameMapper(private val name: String) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.deviceKind = name
    }
}
