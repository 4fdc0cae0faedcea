package com.alvotia.internal

import kotlin.jvm.internal.Ref
import org.json.JSONException

/**
 * Receives collection results, processes them on scope, and keeps the last built request in
 * resultRef.
 */
class ResultCallback2 internal constructor(

    val scope: com.alvotia.internal.TaskScheduler,
    internal val dataProvider: com.alvotia.internal.RetryableRequest<Any?>,
    val requests: java.util.ArrayList<com.alvotia.internal.SensorType>,
    val resultRef: kotlin.jvm.internal.Ref.ObjectRef<com.alvotia.internal.PendingRequest?>,
    val onResult: kotlin.Function1<kotlin.Result<com.alvotia.internal.PendingRequest>, kotlin.Unit>

) : kotlin.Function1<kotlin.Result<kotlin.Any?>, kotlin.Unit> {

    override fun invoke(o: Result<Any?>) = dispatch(o)

    /**
     * The result is processed on scope rather than on the caller's thread.
     */
    fun dispatch(o: Result<Any?>) {
        scope.post {
            runRequest(dataProvider, o, requests, resultRef, onResult)
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        internal fun runRequest(
            dispatcher: com.alvotia.internal.RetryableRequest<Any?>,
            result: Result<Any?>,
            requests: List<com.alvotia.internal.SensorType>,
            resultRef: Ref.ObjectRef<PendingRequest?>,
            onResult: (Result<PendingRequest>) -> Unit
        ) {
            dispatcher.started = false
            val exception = result.exceptionOrNull()
            if (exception == null) {
                // A success value must be CollectedData; any other type fails the cast with
                // ClassCastException.
                val data = result.getOrNull() as FieldSetter<Any?>
                val policy = dispatcher.queue
                // Collects only when the policy is enabled and either unrestricted
                // or allowing at least one of the requested types.
                var collect = false
                if (policy.isAllowed()) {
                    if (policy.isEnabled() || policy.isExpired()) {
                        collect = true
                    } else {
                        for (type in requests) {
                            // The allowed types are looked up again for each requested type.
                            val allowedNames = policy.store.getFlag(policy.key)?.tags
                            var allowed: List<SensorType>? = null
                            if (allowedNames != null) {
                                val parsed = ArrayList<SensorType>()
                                var complete = true
                                for (name in allowedNames) {
                                    try {
                                        parsed.add(SensorType.SensorTypeParser.fromLabel(name))
                                    } catch (e: Throwable) {
                                        complete = false
                                        break
                                    }
                                }
                                if (complete) {
                                    allowed = parsed
                                }
                            }
                            if (allowed == null) {
                                // With no config or with bad names, only the default type, MagnetometerType, is allowed.
                                allowed = listOf(SensorType.MagnetometerType)
                            }
                            if (allowed.contains(type)) {
                                collect = true
                                break
                            }
                        }
                    }
                }
                // When collection is off but a request was built earlier, a new one is still built
                // from this data. Only with no earlier request is no-new-data reported.
                if (!collect && resultRef.element == null) {
                    onResult(Result.failure(CollectionException.NoNewDataException(dispatcher.fetcher.name)))
                    return
                }
                // The built request is stored so that later failures can fall back to it.
                onResult(Result.success(dispatcher.queue.load(data, requests).also { resultRef.element = it }))
            } else {
                // On failure, the last built request, if any, is reported as success instead of
                // the error.
                val req = resultRef.element
                if (req != null) {
                    onResult(Result.success(req))
                } else {
                    onResult(Result.failure(exception))
                }
            }
        }
    }
}
