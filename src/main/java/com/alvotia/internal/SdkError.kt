package com.alvotia.internal

/**
 * Failures of the SDK's public calls: the SDK is not initialized, or what was asked for is not
 * available.
 */
internal sealed class SdkError(message: String?) : Exception(message) {
    class NotInitialized(message: String) : SdkError(message)

    class Unavailable(message: String?) : SdkError(message)
}
