package com.alvotia.internal

internal class IntegerFieldSetter(private val value: Int?) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        // A null value is assigned too, not skipped.
        configBuilder.integerOption = value
    }
}
