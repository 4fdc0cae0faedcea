package com.alvotia.internal

/** LocationSource2's value: whether the gps and network providers are on, in that order. */
internal class ValueResult(override val name: String, override val value: BooleanPair2) : FieldSetter<BooleanPair2> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.locationProviders = value
    }
}
