package com.alvotia.internal

/** SecretProvider's value: the battery state read from the last battery broadcast, or null without one. */
internal class SecretBox(override val name: String, override val value: LocationFixInfo?) : FieldSetter<LocationFixInfo?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.batteryState = value
    }
}
