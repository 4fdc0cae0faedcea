package com.alvotia.internal

/** SignalsCollector's value: the user-manager flags, null below API 21. */
internal class SignalsResult(override val name: String, override val value: ConfigFlags?) : FieldSetter<ConfigFlags?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.configFlags = value
    }
}
