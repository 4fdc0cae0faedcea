package com.alvotia.internal

/** SettingsProvider2's value: the active network's type and subtype, or null with no network. */
internal class NetworkInfoHolder(override val name: String, private val networkInfo: StringPair6?) : FieldSetter<StringPair6?> {
    override val value: StringPair6? get() = networkInfo

    override fun applyTo(builder: ConfigBuilder) {
        builder.networkType = networkInfo
    }
}
