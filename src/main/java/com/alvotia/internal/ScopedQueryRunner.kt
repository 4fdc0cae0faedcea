/*
 * Posts a load request to the TaskScheduler and decides there whether to run it, using the
 * dispatcher's queue state and the session's enabled sensor types. When a load happens, the
 * PendingRequest is written into the shared reference and passed to the callback as a success. In
 * every other case neither is touched, so the caller gets no callback at all.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Ref

class ScopedQueryRunner internal constructor(
    private val executor: TaskScheduler,
    private val source: RetryableRequest<Any?>,
    private val filters: List<SensorType>,
    private val result: Ref.ObjectRef<PendingRequest?>,
    private val callback: (Result<PendingRequest>) -> Unit
) : (FieldSetter<Any?>) -> Unit {

    override fun invoke(setter: FieldSetter<Any?>) {
        run(setter)
    }

    companion object {
        internal fun filterAndApply(
            dispatcher: RetryableRequest<Any?>,
            sensorTypes: List<SensorType>,
            resultRef: Ref.ObjectRef<PendingRequest?>,
            setter: FieldSetter<Any?>,
            onResult: (Result<PendingRequest>) -> Unit
        ) {
            val queue = dispatcher.queue
            if (queue.isAllowed()) {
                // If the queue is enabled or expired, the sensor checks are skipped and the load
                // at the end runs directly. Otherwise at least one requested type must be enabled
                // for the session.
                if (!queue.isEnabled() && !queue.isExpired()) {
                    // In this branch, an empty type list ends without loading.
                    if (!sensorTypes.isEmpty()) {
                        for (sensorType in sensorTypes) {
                            // Sensor types enabled for the session; the default one when none are stored or a name can't be parsed
                            val sessionNames = queue.store.getFlag(queue.key)?.tags
                            // If one stored name fails to parse, the names parsed before it are
                            // dropped too. The session then falls back to MagnetometerType alone.
                            var enabledTypes: List<SensorType>? = null
                            if (sessionNames != null) {
                                val parsed = ArrayList<SensorType>()
                                try {
                                    for (name in sessionNames) {
                                        parsed.add(SensorType.SensorTypeParser.fromLabel(name))
                                    }
                                    enabledTypes = parsed
                                } catch (e: Throwable) {
                                }
                            }
                            // The first requested type found enabled triggers a single load with
                            // the full requested list, not only the matching type. No later types
                            // are checked.
                            if (sensorType in (enabledTypes ?: listOf(SensorType.MagnetometerType))) {
                                val request = dispatcher.queue.load(setter, sensorTypes)
                                resultRef.element = request
                                onResult(Result.success(request))
                                return
                            }
                        }
                        return
                    }
                    return
                }
                val request = dispatcher.queue.load(setter, sensorTypes)
                resultRef.element = request
                onResult(Result.success(request))
                return
            }
            return
        }
    }

    fun run(setter: FieldSetter<Any?>) {
        val executor = executor
        val dispatcher = source
        val sensorTypes = filters
        val resultRef = result
        val onResult = callback
        // The values are copied into locals before posting, so the closure holds them.
        // filterAndApply runs whenever the scheduler executes the posted block.
        executor.post { filterAndApply(dispatcher, sensorTypes, resultRef, setter, onResult) }
    }
}
