package com.alvotia.internal

/**
 * PermissionDataCollector's result: the DRM device id and, when the flag allows, the property read
 * beside it, under the collector's name.
 */
internal class Response2(
    override val name: String,
    override val value: StringPair5
) : FieldSetter<StringPair5> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.drmIds = value
    }
}
