package com.alvotia.internal

import kotlin.jvm.internal.Ref

/**
 * Starts a collection only after three checks pass in order: not already started, allowed by the
 * queue, not blocked by sensor configuration.
 */
internal class RetryableRequest<T>(
    source: DataSource<T>,
    flow: FlowFactory,
    private val retryable: Boolean,
) : Tracker {
    var started: Boolean = false
    val queue = flow.createRequest(source.fetcher.name, source.createCollector(), source.store)
    val fetcher = source.fetcher
    /**
     * Read once at construction; later queue changes are not reflected.
     */
    private val cacheable = queue.isBlocked

    override fun isRunning(): Boolean = started
    override fun isEnabled(): Boolean = retryable
    override fun isPaused(): Boolean = cacheable

    /**
     * Returns true when the request is rejected. The failure is posted to the scheduler rather
     * than delivered inline.
     */
    fun rejectIfStarted(
        scheduler: TaskScheduler,
        callback: (Result<PendingRequest>) -> Unit,
    ): Boolean {
        if (started) {
            scheduler.post { emitBusy(callback, this) }
            return true
        }
        return false
    }

    fun rejectIfNotAllowed(
        scheduler: TaskScheduler,
        callback: (Result<PendingRequest>) -> Unit,
    ): Boolean {
        if (!queue.isAllowed()) {
            scheduler.post { emitNoNewData(callback, this) }
            return true
        }
        return false
    }

    fun rejectIfBlocked(
        scheduler: TaskScheduler,
        callback: (Result<PendingRequest>) -> Unit,
        list: ArrayList<SensorType>,
    ): Boolean {
        // Enabled or expired queues always proceed. Otherwise a requested sensor type must match a
        // configured one, and if the queue is not allowed an error is posted.
        if (queue.isAllowed()) {
            if (queue.isEnabled() || queue.isExpired()) {
                return false
            }
            // Collection goes on when one of the requested sensor types is among the configured ones.
            val hasConfigured =
                list.any { sensorType ->
                    val labels = queue.store.getFlag(queue.key)?.tags
                    // If no labels are stored, or any label fails to parse, only the magnetometer
                    // counts as configured.
                    val parsedTypes =
                        labels?.let {
                            try {
                                it.map { label -> SensorType.SensorTypeParser.fromLabel(label) }
                            } catch (e: Throwable) {
                                null
                            }
                        }
                    sensorType in (parsedTypes ?: listOf(SensorType.MagnetometerType))
                }
            if (hasConfigured) {
                return false
            }
        }
        scheduler.post {
            emitCollectionError(callback, this)
        }
        return true
    }

    override fun start(
        scheduler: TaskScheduler,
        onProgress: (Result<PendingRequest>) -> Unit,
        onResult: (Result<PendingRequest>) -> Unit,
        list: ArrayList<SensorType>,
    ) {
        if (rejectIfStarted(scheduler, onResult)) return
        if (rejectIfNotAllowed(scheduler, onResult)) return
        if (rejectIfBlocked(scheduler, onResult, list)) return

        // Set before collecting, so later calls are rejected as busy; ResultCallback2 clears it when
        // the result comes.
        started = true
        // One holder is shared by the progress and result handlers of this run.
        val pending = Ref.ObjectRef<PendingRequest?>()
        @Suppress("UNCHECKED_CAST")
        val dispatcher = this as RetryableRequest<Any?>
        fetcher.collect(
            ScopedQueryRunner(scheduler, dispatcher, list, pending, onProgress),
            ResultCallback2(scheduler, dispatcher, list, pending, onResult),
        )
    }

    companion object {
        fun emitNoNewData(
            callback: (Result<PendingRequest>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectionException.NoNewDataException(request.fetcher.name)))
        }

        fun emitBusy(
            callback: (Result<PendingRequest>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectionException.ProducerBusyException(request.fetcher.name)))
        }

        fun emitCollectionError(
            callback: (Result<PendingRequest>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectionException.CollectionErrorException(request.fetcher.name)))
        }
    }
}
