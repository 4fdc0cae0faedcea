/*
 * Turns a Result<String> into one of three outcomes: the token unchanged, or a TokenException
 * carrying either tokenUnavailableError or tokenFetchError.
 */
package com.alvotia.internal

/**
 * Passes a request-token result on to the callback, replacing any failure with a
 * [TokenProvider.TokenException].
 */
internal class TokenResultHandler(
    private val callback: (Result<String>) -> Unit,
) : (Result<String>) -> Unit {
    override fun invoke(r: Result<String>) {

        val result = r.getOrNull()
        val error = r.exceptionOrNull()

        when {
            error == null ->
                callback(
                    Result.success(result as String)
                )

            // Only SdkError.Unavailable gets its own message; every other failure maps to
            // tokenFetchError, and the original exception is not passed to the TokenException
            // constructor.
            error is SdkError.Unavailable ->
                callback(
                    Result.failure(
                        TokenProvider.TokenException(LazyStrings.tokenUnavailableError)
                    )
                )

            else ->
                callback(
                    Result.failure(
                        TokenProvider.TokenException(LazyStrings.tokenFetchError)
                    )
                )
        }
    }
}
