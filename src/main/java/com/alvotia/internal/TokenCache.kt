/*
 * Holds a token delivered by TokenCacheCallback and turns it into an encoded payload on request.
 * scheduleTokenRefresh subscribes that callback, and readCachedToken decodes the cached token,
 * records its ids in the stored TokenQueue, and returns a payload only while the token is recent
 * enough. Both entry points do nothing unless SessionState is Pending. A nonce counter, persisted
 * under cacheKey, is stamped into each payload.
 */
package com.alvotia.internal

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal object TokenCache {
    val cacheKey: String = ConfigKeys3.tokenCacheKey.value
    val timeKey: String = ConfigKeys3.tokenTimeKey.value
    val ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
    val TEN_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(10)

    val cachedToken = AtomicReference<CachedToken?>()
    val payloadKeys = ConfigKeys()
    /**
     * Seeded once from the persisted counter; it is 0 when nothing is stored or the stored value
     * fails to parse.
     */
    val nonceCounter = AtomicLong(PreferenceStore.readLong(cacheKey) ?: 0L)

    fun readCachedToken(): String? {
        // Runtime gate: only when sdk state is Pending; otherwise drop
        if (SessionState.getState() != SyncState.Pending) return null

        val cached = cachedToken.get() ?: return null
        val parsed = runCatching {
            DependencyRegistry.requireContainer().tokenDecoder()?.decode(cached)
        }.getOrNull()

        // The read-modify-write of the TokenQueue runs under a lock on AppIdentity.INSTANCE so
        // concurrent callers keep each other's ids; ids are recorded even if the token then turns
        // out to be too old.
        if (parsed != null) {
            val tokenId = parsed.attempt
            val statusCode = parsed.statusCode
            synchronized(AppIdentity.INSTANCE) {
                val values = (PreferenceStore.readValue(JsonObjectParser, AppIdentity.secondValue)
                    ?: TokenQueue()).primaryIds.toMutableList()
                values.add(tokenId)
                val other = (PreferenceStore.readValue(JsonObjectParser, AppIdentity.secondValue)
                    ?: TokenQueue()).secondaryIds.toMutableList()
                if (statusCode != null) {
                    other.add(statusCode.toInt())
                }
                PreferenceStore.writeJsonValue(
                    AppIdentity.secondValue,
                    TokenQueue(values, other),
                    IntListPairCodec::toJson
                )
            }
        }

        // Uses the configured delay, defaulting to one minute and capped at ten; for example, a
        // configured 900000 ms becomes 600000.
        val refreshDelay = DependencyRegistry.requireContainer().config()
            .getLong(timeKey, ONE_MINUTE_MILLIS)
            .coerceAtMost(TEN_MINUTES_MILLIS)
        DependencyRegistry.requireContainer().clock()
        val now = System.currentTimeMillis()
        val cachedTimestamp = cached.endOffset

        // For example, an endOffset 1000 ms before now with a 60000 ms delay passes; otherwise the
        // cached token is cleared, and later calls return null until the callback stores a new
        // one.
        return if (cachedTimestamp != null && now - cachedTimestamp.toLong() < refreshDelay && parsed != null) {
            encodePayload(parsed)
        } else {
            cachedToken.set(null)
            null
        }
    }

    /**
     * Mutates the payload map with the metadata value, the next nonce and the current time, then
     * deflates and encodes the JSON; any failure returns null, after the counter has already
     * advanced.
     */
    fun encodePayload(payload: TokenPayload): String? {
        return runCatching {
            DependencyRegistry.requireContainer().clock()
            val now = System.currentTimeMillis()
            val nonce = nonceCounter.getAndIncrement()
            val map = payload.payload.apply {
                put(ConfigKeys.primaryKey, payload.metadata.value)
                put(ConfigKeys.secondaryKey, nonce)
                put(ConfigKeys.tertiaryKey, now)
            }.toString()
            // getAndIncrement has already advanced the counter, so if nonce 5 was used, 6 is saved
            // for the next call.
            val newNonce = nonceCounter.get()
            PreferenceStore.writeValue(cacheKey, newNonce)
            ByteDecoder.deflateAndEncode(map)
        }.getOrNull()
    }

    fun scheduleTokenRefresh() {
        // Runtime gate: only when sdk state is Pending; otherwise drop
        if (SessionState.getState() != SyncState.Pending) return
        // Nothing is subscribed when the container has no request token service.
        DependencyRegistry.requireContainer().requestTokenService()?.subscribe(TokenCacheCallback)
    }
}
