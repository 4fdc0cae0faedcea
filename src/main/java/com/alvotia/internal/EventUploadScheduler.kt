/*
 * Stores event batches and uploads them through the uploader, deleting stored rows once the
 * uploader acknowledges their labels. Work runs through SessionGuard.postIfEnabled with the
 * scheduler as target. inFlight counts uploads with no result yet; when a fully acknowledged
 * upload leaves it at zero and rows remain, everything stored is reloaded and sent again. stop()
 * also triggers that resend after setting the Restricted state.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class EventUploadScheduler(
    executor: SafeHandlerExecutor,
    private val policy: EventBatchUploader,
    private val repository: SdkClient
) : StateController {

    /**
     * Starts Limited. stop() sets Restricted and start() sets Normal2.
     */
    override var state: ResultState = ResultState.Limited

    // Uploads started whose result has not arrived yet
    var inFlight: Int = 0

    override val store: TaskScheduler = executor

    override fun stop() {
        state = ResultState.Restricted
        SessionGuard.postIfEnabled(this) {
            resendStored(this)
        }
    }

    override fun start() {
        state = ResultState.Normal2
    }

    override fun resetAndRun(action: Function0<Unit>) {
        super.resetAndRun(action)
    }

    fun enqueue(
        batch: List<TimedEvent>,
        source: SourceType,
        callback: Function1<Boolean, kotlin.Unit>?,
        persist: Boolean
    ) {
        // A false return from postIfEnabled means send was not scheduled, so a non-null callback
        // is told false at once. Otherwise send reports later.
        if (!SessionGuard.postIfEnabled(this) { send(batch, callback, persist, this, source) } && callback != null) {
            callback.invoke(false)
        }
    }

    companion object {
        /**
         * inFlight is reset to 0 before the reload, so uploads still pending stop being counted.
         * The rows go back out with persist false, so they are not inserted a second time.
         */
        fun resendStored(scheduler: EventUploadScheduler) {
            scheduler.inFlight = 0
            val repository = scheduler.repository

            val loaded = Ref.ObjectRef<List<EventRecord>>()
            loaded.element = emptyList()

            repository.events.transaction(EventRecordLoader(repository, loaded))

            val mapped: List<TimedEvent> =
                loaded.element.map { record -> record.payload }

            scheduler.enqueue(mapped, SourceType.Primary, null, false)
        }

        private fun send(
            events: List<TimedEvent>,
            callback: Function1<Boolean, kotlin.Unit>?,
            persist: Boolean,
            scheduler: EventUploadScheduler,
            sourceType: SourceType
        ) {
            try {
                // An empty batch counts as success without uploading and without touching
                // inFlight.
                if (events.isEmpty()) {
                    callback?.invoke(true)
                    return
                }

                // Each row takes the event's label, its timestamp as priority, and a null id.
                val rows = events.map { event ->
                    val timestamp = event.timestamp
                    val type = event.label
                    EventRecord(
                        id = null,
                        label = type,
                        priority = timestamp,
                        payload = event
                    )
                }

                if (persist) {
                    val source = scheduler.repository

                    val overflow = Ref.BooleanRef()

                    source.database.execute(DatabaseSizeCheck(overflow, source))

                    // The trim and vacuum run only when two consecutive size checks both report
                    // overflow.
                    if (overflow.element) {
                        val stillOverflowing = Ref.BooleanRef()

                        source.database.execute(
                            DatabaseSizeCheck(stillOverflowing, source)
                        )

                        if (stillOverflowing.element) {
                            source.database.transaction(
                                DatabaseTrimmer(source)
                            )

                            source.database.execute(VacuumFunction)
                        }
                    }

                    // Rows are stored before the upload starts, so a failed upload leaves them in
                    // the table for resendStored.
                    source.events.transaction(EventInsertion(rows, source))
                }

                // The upload result is posted back through onSchedulingResult, so handleResult
                // runs through SessionGuard, not on the uploader's thread.
                scheduler.policy.upload(events, sourceType) { success, acked ->
                    onSchedulingResult(scheduler, callback, rows, events, success, acked)
                }

                // This runs after upload returns. If upload throws, the count is left unchanged
                // and the callback gets false.
                scheduler.inFlight += 1
            } catch (_: Throwable) {
                callback?.invoke(false)
            }
        }

        private fun onSchedulingResult(
            scheduler: EventUploadScheduler,
            callback: Function1<Boolean, kotlin.Unit>?,
            records: List<EventRecord>,
            events: List<TimedEvent>,
            success: Boolean,
            acks: List<String>
        ) {
            SessionGuard.postIfEnabled(scheduler) {
                handleResult(callback, success, scheduler, records, acks, events)
            }
        }

        private fun handleResult(
            callback: Function1<Boolean, kotlin.Unit>?,
            success: Boolean,
            client: EventUploadScheduler,
            records: List<EventRecord>,
            acks: List<String>,
            events: List<TimedEvent>
        ) {
            // The callback gets the raw success flag before any bookkeeping, including on failure.
            callback?.invoke(success)

            client.inFlight -= 1

            if (!success) return

            // Stored records that the uploader acknowledged
            val deletable = records.filter { record ->
                record.label in acks
            }

            val repository = client.repository

            val labels = deletable.map { record ->
                record.label
            }

            if (labels.isNotEmpty()) {
                repository.database.execute(BatchSqlExecutor(repository, labels))
            }

            // For example, 3 events with 3 acks and no other upload pending allows a resend check.
            // With 2 acks, no resend happens.
            val complete = acks.size == events.size
            val idle = client.inFlight == 0

            if (complete && idle) {
                val storage = client.repository
                val isEmpty = Ref.BooleanRef()

                storage.events.execute(TableEmptyChecker(isEmpty))

                // Anything still stored is sent again
                if (!isEmpty.element) {
                    resendStored(client)
                }
            }
        }
    }
}
