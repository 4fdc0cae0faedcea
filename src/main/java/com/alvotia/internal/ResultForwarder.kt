package com.alvotia.internal

internal class ResultForwarder(
    private val handler: Result2<*>
) : (ConfigBuilder) -> Unit {

    /**
     * Hands the resolved builder straight to handler.set.
     */
    override fun invoke(resolved: ConfigBuilder) {
        handler.set(resolved)
    }
}
