package com.alvotia.internal

class LongFieldSetter(
    @JvmField val value: Long?,
) : (ConfigBuilder) -> Unit {
    /**
     * A null value is assigned too, so it clears longValue rather than keeping the old one.
     */
    override fun invoke(builder: ConfigBuilder) {
        builder.longValue = value
    }
}
