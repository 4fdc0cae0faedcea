package com.alvotia.internal

/** DebugStateProvider's value: debugger attached, app debuggable. */
internal class NamedFlagResult(override val name: String, override val value: BooleanPair) : FieldSetter<BooleanPair> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.debugState = value
    }
}
