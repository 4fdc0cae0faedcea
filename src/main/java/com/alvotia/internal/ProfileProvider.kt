package com.alvotia.internal

import android.content.Context

internal class ProfileProvider(
    private val context: Context,
    private val settings: DeviceCollector
) : Collector<EventRecord2> {

	private val helper = EventMapper()

    private val tagValue: String by lazy { ConfigKeys.defaultTag.value as String }

    override val name: String get() = tagValue

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        // Any exception becomes a failed Result for the callback rather than being thrown to the
        // runner.
        val result = runCatching {
            settings.getPackageSnapshot()?.let { settings ->
                val appSettings = EventRecord2(
                    settings.createdAt,
                    settings.updatedAt,
                    settings.checkedAt,
                    settings.appClassName,
                    settings.versionName,
                    settings.packageName,
                    context.applicationInfo.className,
                    settings.installer,
                    settings.label
                )

                KeyedValue3(
                    name,
                    appSettings
                )
            } ?: KeyedValue3(name, null)
        }

        callback.invoke(result)
    }
}
