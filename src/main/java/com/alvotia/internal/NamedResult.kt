package com.alvotia.internal

/** CachedNameProvider's value: the app's APK path and its signature pair. */
internal class NamedResult(override val name: String, override val value: StringPair2?) : FieldSetter<StringPair2?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.apkInfo = value
    }
}
