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
    private var started: Boolean = false
    private val queue = flow.createRequest(source.fetcher.name, source.createCollector(), source.store)
    private val fetcher = source.fetcher
    /**
     * Read once at construction; later queue changes are not reflected.
     */
    private val cacheable = queue.isCacheable

    override val isStarted: Boolean get() = started
    override val isEnabled: Boolean get() = retryable
    override val isCacheable: Boolean get() = cacheable

    /**
     * Returns true when the request is rejected. The failure is posted to the scheduler rather
     * than delivered inline.
     */
    fun rejectIfStarted(
        scheduler: TaskScheduler,
        callback: (Result<CollectedSignal>) -> Unit,
    ): Boolean {
        if (started) {
            scheduler.post { emitBusy(callback, this) }
            return true
        }
        return false
    }

    fun rejectIfNotAllowed(
        scheduler: TaskScheduler,
        callback: (Result<CollectedSignal>) -> Unit,
    ): Boolean {
        if (!queue.isAllowed) {
            scheduler.post { emitNoNewData(callback, this) }
            return true
        }
        return false
    }

    fun rejectIfBlocked(
        scheduler: TaskScheduler,
        callback: (Result<CollectedSignal>) -> Unit,
        list: ArrayList<SensorType>,
    ): Boolean {
        // Enabled or expired queues always proceed. Otherwise a requested sensor type must match a
        // configured one, and if the queue is not allowed an error is posted.
        if (queue.isAllowed) {
            if (queue.isEnabled || queue.isExpired) {
                return false
            }
            // Collection goes on when one of the requested sensor types is among the configured ones.
            val hasConfigured =
                list.any { sensorType ->
                    val labels = queue.store.find(queue.key)?.sensorTypes
                    // If no labels are stored, or any label fails to parse, only the magnetometer
                    // counts as configured.
                    val parsedTypes =
                        labels?.let {
                            try {
                                it.map { label -> SensorType.fromLabel(label) }
                            } catch (e: Throwable) {
                                null
                            }
                        }
                    sensorType in (parsedTypes ?: listOf(SensorType.Magnetometer))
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
        onProgress: (Result<CollectedSignal>) -> Unit,
        onResult: (Result<CollectedSignal>) -> Unit,
        list: ArrayList<SensorType>,
    ) {
        if (rejectIfStarted(scheduler, onResult)) return
        if (rejectIfNotAllowed(scheduler, onResult)) return
        if (rejectIfBlocked(scheduler, onResult, list)) return

        // Set before collecting, so later calls are rejected as busy; nothing in this class clears
        // it.
        started = true
        // One holder is shared by the progress and result handlers of this run.
        val pending = Ref.ObjectRef<Any?>()
        fetcher.collect(
            ScopedQueryRunner(scheduler, this, list, pending, onProgress),
            ResultCallback2(scheduler, this, list, pending, onResult),
        )
    }

    companion object {
        fun emitNoNewData(
            callback: (Result<CollectedSignal>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectorException.NoNewDataException(request.fetcher.name)))
        }

        fun emitBusy(
            callback: (Result<CollectedSignal>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectorException.ProducerBusyException(request.fetcher.name)))
        }

        fun emitCollectionError(
            callback: (Result<CollectedSignal>) -> Unit,
            request: RetryableRequest<*>,
        ) {
            callback(Result.failure(CollectorException.CollectionException(request.fetcher.name)))
        }
    }
}
