package com.alvotia.internal

/** ResultProvider2's value: the active link's properties as NetworkMonitor reads them. */
internal class NamedSessionConfig(override val name: String, override val value: SessionConfig2?) : FieldSetter<SessionConfig2?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.linkConfig = value
    }
}
