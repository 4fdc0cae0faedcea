package com.alvotia.internal

/** RecentItemsProvider's value: the installed apps it keeps (at most the configured number), null when collection is off. */
internal class SettingsSnapshotResult(override val name: String, override val value: SettingsSnapshot2?) : FieldSetter<SettingsSnapshot2?> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.recentItems = value
    }
}
