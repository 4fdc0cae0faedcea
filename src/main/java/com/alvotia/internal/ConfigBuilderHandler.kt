package com.alvotia.internal

/**
 * A [ConfigBuilder] function that forwards to [consumer].
 */
internal class ConfigBuilderHandler(private val consumer: MapSetter) : (ConfigBuilder) -> Unit {
    /**
     * Passes the builder unchanged to the MapSetter and does nothing else.
     */
    override fun invoke(builder: ConfigBuilder) { consumer.invoke(builder) }
}
