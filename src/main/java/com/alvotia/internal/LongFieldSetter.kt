package com.alvotia.internal

internal class LongFieldSetter(
    private val value: Long?,
) : (ConfigBuilder) -> Unit {
    /**
     * A null value is assigned too, so it clears longValue rather than keeping the old one.
     */
    override fun invoke(builder: ConfigBuilder) {
        builder.longValue = value
    }
}
