/*
 * Routes a location lookup result onto the provider's scheduler and settles its pending fresh
 * request. An error, a null fix, a mock fix or an inactive provider cancels the request and goes
 * to onFailure. A usable fix is saved as lastResult, sent to onSuccess and handed to the callback
 * holder. When the fresh request is null or already done, the result is ignored.
 */
package com.alvotia.internal

internal class ResultDispatcher3(
    private val session: LocationProvider2,
    private val onSuccess: (FieldSetter<ProviderPair>) -> Unit,
    private val onFailure: (Result<FieldSetter<ProviderPair>>) -> Unit,
) : (Result<GeoPoint3?>) -> Unit {

    fun dispatch(o: Result<GeoPoint3?>) {
        val provider = session
        // Handling is posted to the provider's scheduler rather than run on the calling thread.
        provider.scheduler.post {
            handleResult(o, provider, onSuccess, onFailure)
        }
    }

    override fun invoke(o: Result<GeoPoint3?>) = dispatch(o)

    companion object {
        fun handleResult(
            o: Result<GeoPoint3?>,
            provider: LocationProvider2,
            onSuccess: (FieldSetter<ProviderPair>) -> Unit,
            onFailure: (Result<FieldSetter<ProviderPair>>) -> Unit,
        ) {
            // Errors reach onFailure only while the fresh request is pending, and both requests
            // are cancelled first.
            o.exceptionOrNull()?.let { e ->
                val freshRequest = provider.freshRequest
                if (freshRequest != null && !freshRequest.done.get()) {
                    provider.freshRequest?.cancel()
                    provider.cacheRequest?.cancel()
                    onFailure(Result.failure(e))
                }
                return
            }

            val metrics = o.getOrNull()
            val freshRequest = provider.freshRequest

            if (freshRequest == null || freshRequest.done.get()) return

            // The cache request is cancelled on every remaining path.
            provider.cacheRequest?.cancel()

            when {
                metrics == null -> {
                    provider.freshRequest?.cancel()
                    onFailure(Result.success(LocationProvider2.wrapLocation(provider, null, 3)))
                }

                metrics.mock -> {
                    provider.freshRequest?.cancel()
                    onFailure(Result.success(LocationProvider2.wrapLocation(provider, metrics, 2)))
                }

                !provider.isActive -> {
                    provider.freshRequest?.cancel()
                    onFailure(Result.success(LocationProvider2.wrapLocation(provider, metrics, 2)))
                }

                else -> {
                    provider.lastResult = metrics
                    onSuccess(LocationProvider2.wrapLocation(provider, metrics, 2))
                    provider.callbackHolder.dispatch(metrics, FlowCallback(provider, onFailure))
                }
            }
        }
    }
}
