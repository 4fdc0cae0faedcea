package com.alvotia.internal

/**
 * Wraps a ConfigBuilder lambda as a function object. Invoking it only forwards the builder to
 * consumer.
 */
internal class ConfigBuilderConsumer(
    private val consumer: (ConfigBuilder) -> Unit
) : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        consumer.invoke(builder)
    }
}
