/*
 * Relays a result to the owning provider's scheduler. There it completes the provider's pending
 * fresh request, but only if that request is still open. A success carries a DeviceProfile, which
 * is paired with the provider's last result. A failure falls back to wrapLocation with code 2.
 */
package com.alvotia.internal

/**
 * Delivers a device profile result for a pending location request on the provider's scheduler.
 */
internal class FlowCallback(
    private val owner: LocationProvider2,
    private val callback: (Result<FieldSetter<ProviderPair>>) -> Unit
) : (Result<Any?>) -> Unit {

    companion object {
        /**
         * Finish a pending current-location request.
         */
        fun deliver(
            result: Result<Any?>,
            provider: LocationProvider2,
            callback: (Result<FieldSetter<ProviderPair>>) -> Unit
        ) {
            // On success the value is cast to DeviceProfile, and the cast throws if the value is
            // any other type.
            if (result.isSuccess) {
                val profile = result.getOrThrow() as DeviceProfile
                val callRequest = provider.freshRequest
                // The reply is sent only while a fresh request exists and is not done, and that
                // request is cancelled first. This guard keeps a late or repeated result from
                // answering twice.
                if (callRequest != null && !callRequest.done.get()) {
                    provider.freshRequest?.cancel()
                    val lastResult = provider.lastResult
                    callback.invoke(
                        Result.success(
                            if (lastResult != null) {
                                // Both branches use noLocationReason. The pair is included only
                                // when a last result exists.
                                LocationAttribute(LocationProvider2.noLocationReason, ProviderPair(lastResult, profile))
                            } else {
                                LocationAttribute(LocationProvider2.noLocationReason, null)
                            }
                        )
                    )
                }
                return
            }

            val callRequest = provider.freshRequest
            if (callRequest != null && !callRequest.done.get()) {
                provider.freshRequest?.cancel()
                // The failure path uses the same guard and wraps the last result, which may be
                // null, with code 2.
                callback.invoke(Result.success(LocationProvider2.wrapLocation(provider, provider.lastResult, 2)))
            }
        }
    }

    override fun invoke(result: Result<Any?>) {
        // Posting makes deliver run on the provider's scheduler rather than on the thread that
        // calls invoke.
        owner.scheduler.post {
            deliver(
                result,
                owner,
                callback
            )
        }
    }
}
