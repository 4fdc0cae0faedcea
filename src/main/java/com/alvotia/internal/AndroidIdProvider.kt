package com.alvotia.internal

import android.provider.Settings

/**
 * Reads the secure ANDROID_ID setting and reports it as a field entry.
 */
internal class AndroidIdProvider(
    val androidIdSource: com.alvotia.internal.SettingsReader
) : com.alvotia.internal.Collector<kotlin.String> {

    override fun collect(runner: com.alvotia.internal.ScopedQueryRunner, callback: com.alvotia.internal.ResultCallback2) {
        // Any exception from the read reaches callback as a failed Result instead of being thrown.
        callback(runCatching {
            val androidId = androidIdSource.getSecureSetting(Settings.Secure.ANDROID_ID)
            LazyResult(
                LazyStrings.androidIdKey.value,
                androidId,
                ValueWrapper(SessionIdSetter(androidId))
            )
        })
    }

    override val name: String get() = androidIdLazy

    object AndroidIdSupplier : () -> String { override fun invoke(): String = LazyStrings.androidIdKey.value }
    /**
     * The key string is resolved once, on the first name read.
     */
    private val androidIdLazy by lazy(AndroidIdSupplier)
}
