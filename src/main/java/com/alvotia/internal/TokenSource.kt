/*
 * Reports the advertising ID as a LazyResult. It refreshes the cached value only when the value
 * has expired, and it reads the value under a lock on the store.
 */
package com.alvotia.internal

internal class TokenSource(private val store: PlayServicesAvailability) :
    Collector<String> {
    override val name by lazy { Constants.advertisingIdKey.value }

    override fun collect(
        runner: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        runCatching {
            // Synchronize to prevent concurrent token refresh requests
            val token = synchronized(store) {
                // If token is stale, refresh it before returning
                if (store.advertisingIdCache.isExpired()) {
                    // If this throws, setValue is skipped, the old cached value stays, and the
                    // callback receives a failure.
                    val advertisingId = store.getAdvertisingId()
                    store.advertisingIdCache.setValue(advertisingId)
                }
                // This is read inside the same lock, so after a refresh it returns the value just
                // stored.
                store.advertisingIdCache.value
            }

            ValueWrapper(TitleSetter(token)).let { wrapped ->
                LazyResult(name, token, wrapped)
            }
        }.also(callback)
    }
}
