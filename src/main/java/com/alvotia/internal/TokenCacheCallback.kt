/*
 * Stores a successfully delivered non-null token in TokenCache.cachedToken; a failure or a null
 * result leaves the previous token in place.
 */
package com.alvotia.internal

internal object TokenCacheCallback : (Result<CachedToken?>) -> Unit {
    override fun invoke(result: Result<CachedToken?>) {
        if (result.isSuccess) {
            val payload = result.getOrNull()

            payload?.let {
                TokenCache.cachedToken.set(it)
            }
        }
    }
}
