package com.alvotia.internal

internal class SetStringAction(private val value: String) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        // Overwrites the builder's key with the value given at construction.
        builder.key = value
    }
}
