package com.alvotia.internal

// `(Any?) -> Unit` wrapper that delegates to a typed `(ConfigBuilder) -> Unit` lambda.
internal class ConsumerAdapter(
    private val action: (ConfigBuilder) -> Unit
) : (Any?) -> Unit {
    /**
     * A non-ConfigBuilder argument throws ClassCastException before the action runs.
     */
    override fun invoke(p1: Any?) { action(p1 as ConfigBuilder) }
}
