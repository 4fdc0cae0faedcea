/*
 * Supplies the request token, either synchronously from TokenCache or through a callback. The
 * callback route checks session state first, then the cache, and only then asks the registered
 * request token service, with every outcome passing through TokenResultHandler.
 */
package com.alvotia.internal

internal object AlvotiaTokenProvider : TokenProvider<String> {

    @Throws(TokenProvider.TokenException::class)
    override fun fetchToken(): String =
        TokenCache.readCachedToken() ?: throw TokenProvider.TokenException(
            "Request Token not available."
        )

    override fun addListener(callback: (Result<String>) -> Unit) {
        SuspendAction(SyncState.Pending, true)
            .poll { fetchRequestToken(callback) }
    }

    fun fetchRequestToken(callback: (Result<String>) -> Unit) {

        val handler = TokenResultHandler(callback)
        when {
            // Any state other than SyncState.Pending fails at once with NotInitialized.
            SessionState.getState() != SyncState.Pending ->
                handler(Result.failure(SdkError.NotInitialized("Alvotia SDK not initialized.")))

            else -> TokenCache.readCachedToken()
                ?.let { handler(Result.success(it)) }
                ?: DependencyRegistry.requireContainer().requestTokenService()?.fetch(TokenRequestHandler(handler))
        }
    }
}
