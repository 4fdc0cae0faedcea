package com.alvotia.internal

/**
 * Each call overwrites extraTag with the same value, replacing any tag set earlier.
 */
internal class ExtraTagSetter(private val value: String) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.extraTag = value
    }
}
