package com.alvotia.internal

internal class ResultForwarder(
    private val handler: FieldSetter<*>
) : (ConfigBuilder) -> Unit {

    /**
     * Hands the resolved builder straight to handler.applyTo.
     */
    override fun invoke(resolved: ConfigBuilder) {
        handler.applyTo(resolved)
    }
}
