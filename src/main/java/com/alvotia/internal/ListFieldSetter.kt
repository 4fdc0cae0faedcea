package com.alvotia.internal

internal class ListFieldSetter(private val value: ArrayList<String>) : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        // Assigns the list given at construction on every invocation.
        configBuilder.stringListOption = value
    }
}
