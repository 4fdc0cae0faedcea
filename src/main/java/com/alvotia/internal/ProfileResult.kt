package com.alvotia.internal

/** ProfileCollector's value: the SDK's label, environment and build. */
internal class ProfileResult(override val name: String, override val value: TimedEntry) : FieldSetter<TimedEntry> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.profile = value
    }
}
