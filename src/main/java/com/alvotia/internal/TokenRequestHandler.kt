package com.alvotia.internal

internal class TokenRequestHandler(
    private val callback: (Result<String>) -> Unit
) : (Result<CachedToken?>) -> Unit {

    override fun invoke(result: Result<CachedToken?>) {
        val throwable = result.exceptionOrNull()
        if (throwable == null) {
            val provider = result.getOrNull()
            if (provider != null) {
                // The raw token is cached before decoding, so the cache changes even when decoding
                // fails.
                TokenCache.cachedToken.set(provider)
                // Any decode error turns into a "Request token not available." failure.
                val parsed = try {
                    DependencyRegistry.requireContainer().tokenDecoder()?.decode(provider)
                } catch (e: Throwable) {
                    null
                }
                val encoded = parsed?.let { TokenCache.encodePayload(it) }
                if (encoded != null) {
                    callback(Result.success(encoded))
                } else {
                    callback(Result.failure(MessageException("Request token not available.")))
                }

                // The callback has already run. A token that fails to parse skips the queue
                // update.
                val tokenData = parsed ?: return
                val identity = AppIdentity.INSTANCE
                val tokenId = tokenData.attempt
                val statusCode = tokenData.statusCode
                // Locking on AppIdentity keeps the read, append and write from interleaving across
                // threads.
                synchronized(identity) {
                    val prefsName = PreferenceStore.prefsName
                    val apiKey = AppIdentity.secondValue
                    val existing = PreferenceStore.readValue(JsonObjectParser, apiKey) as TokenQueue?
                        ?: TokenQueue()

                    // The attempt is appended after the existing ids, and duplicates are kept.
                    val updatedPrimary = existing.primaryIds.toMutableList().apply {
                        add(tokenId)
                    }
                    val existingSecondary = PreferenceStore.readValue(JsonObjectParser, apiKey) as TokenQueue?
                        ?: TokenQueue()
                    val updatedSecondary = existingSecondary.secondaryIds
                        .toMutableList()
                        .apply {
                            // A null status code adds nothing to the secondary list.
                            if (statusCode != null) {
                                add(statusCode)
                            }
                        }

                    val updated = TokenQueue(
                        primaryIds = updatedPrimary,
                        secondaryIds = updatedSecondary
                    )
                    PreferenceStore.writeJsonValue(apiKey, updated, IntListPairCodec::toJson)
                }
                return
            }

            // A successful result that holds no token is reported as a failure.
            callback(Result.failure(MessageException("Request token not available.")))
            return
        }

        // Only CollectionDisabledException keeps a distinct type. Every other error becomes a
        // generic message, and the cause is dropped.
        if (throwable is CollectionException.CollectionDisabledException) {
            callback(Result.failure(DisabledException()))
        } else {
            callback(Result.failure(MessageException("Failed to generate request token.")))
        }
    }
}
