package com.alvotia.internal

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Stores error and device events in a local table through DelegatingScope. Posted work runs on one
 * lazily created handler thread.
 */
internal object FallbackReporter {
    @JvmField
    val handlerThread = AtomicReference<HandlerThread>()

    lateinit var errorDataMapperService: Logger2

    lateinit var clock: TimeProvider

    /**
     * Any failure here, including a missing AppContext, leaves reporter null. Every later
     * getReporter()!! then throws NullPointerException.
     */
    @JvmField
    var reporter: DelegatingScope? = try {
        // Assigned before the context check, so these stay set even when reporter ends up null.
        errorDataMapperService = Logger2()
        clock = TimeProvider()
        val context: Context = AppContext.context
            ?: throw NullPointerException("Using SDK context before initialization")
        DelegatingScope(
            DatabaseHelper(
                context,
                clock,
                TableSchema.HardwareIdString,
                listOf(TableSchema.INSTANCE),
                errorDataMapperService
            )
        )
    } catch (ignored: Throwable) {
        null
    }

    fun getReporter() = reporter

    fun getHandler(): Handler {
        // Only the first successful compareAndSet installs a thread. A caller that loses the race
        // uses the installed thread instead of its own.
        val thread = handlerThread.get() ?: run {
            val newHandlerThread =
                BackgroundThreadFactory.createThread(CrashHandler())

            while (true) {
                val result = handlerThread.compareAndSet(null, newHandlerThread)
                if (result || (handlerThread.get() != null)) {
                    if (!result) newHandlerThread.quit()
                    break
                }
            }

            handlerThread.get()
        }

        // Each call builds a new Handler, but all of them share one looper, so posted tasks run in
        // posting order.
        return Handler(thread!!.looper)
    }

    /**
     * Posts a [DeferredCallback] for the error to the callbacks handler thread.
     */
    fun postError(throwable: Throwable, onUiThread: Boolean) {
        getHandler().post(
            DeferredCallback(
                throwable,
                onUiThread
            )
        )
    }

    /**
     * Posts a call to [sendEvent] to the callbacks handler thread.
     */
    fun post2(event: DeviceEvent) {
        getHandler().post { sendEvent(event) }
    }

    /**
     * Posts a call to [sendAll] to the callbacks handler thread.
     */
    fun postEvents(events: ArrayList<DeviceEvent>) {
        getHandler().post { sendAll(events) }
    }

    /**
     * Posts a call to [fetchEvents] to the callbacks handler thread.
     */
    fun postToCallback(handler: ResultCallback) {
        getHandler().post { fetchEvents(handler) }
    }

    /**
     * Posts a [ShutdownTask] to the callbacks handler thread.
     */
    fun flush() {
        getHandler().post(ShutdownTask())
    }

    /**
     * Intentionally does nothing.
     */
    fun onUncaughtException(thread: Thread, throwable: Throwable) {}

    /**
     * Clears the stored events table.
     */
    fun clearEvents() {
        // Throws NullPointerException when reporter failed to initialize.
        val reporter = getReporter()!!
        reporter.store.runWithRetry(
            TableClearer(
                reporter
            )
        )
    }

    /**
     * Stores an error event built from [throwable].
     */
    fun reportError(throwable: Throwable, isFatal: Boolean) {
        // Uses the wall clock directly, not the clock field.
        val timestamp = System.currentTimeMillis()
        val timezone = TimeZone.getDefault().id
        // Falls back to "Unknown error" when the message is null. The full stack trace is stored
        // as a separate field.
        val stacktrace = throwable.message ?: "Unknown error"

        val event = DeviceEvent(
            timestamp = timestamp,
            title = timezone,
            category = stacktrace,
            source = throwable.stackTraceToString(),
            enabled = isFatal,
            synced = false,
            description = null,
            location = null,
            deviceModel = null,
            osVersion = null,
            appVersion = null,
            sessionId = null,
            payload = EventOrigin.DEFAULT.source.key
        )

        // Runs on the calling thread; nothing is posted.
        FallbackReporter.sendEvent(event)
    }

    /**
     * Stores each of the events.
     * @param events List of events to store
     */
    fun sendAll(events: List<DeviceEvent>) {
        events.forEach { sendEvent(it) }
    }

    /**
     * Stores a single event.
     * @param event Event to store
     */
    fun sendEvent(event: DeviceEvent) {
        val record = SessionRecord(
            event.timestamp,
            event
        )

        val reporter = getReporter()!!
        // The table is reset only when the check reports it twice in a row.
        val firstCheck = Ref.BooleanRef()
        // DatabaseSizeCheck writes its result into the passed BooleanRef.
        reporter.store.runWithRetry(DatabaseSizeCheck(firstCheck, reporter))
        if (firstCheck.element) {
            val secondCheck = Ref.BooleanRef()
            reporter.store.runWithRetry(DatabaseSizeCheck(secondCheck, reporter))
            if (secondCheck.element) {
                // The reset runs once without retry, and setup then rebuilds the table with retry,
                // all before the insert below.
                reporter.store.runOnce(TableResetTask(reporter))
                reporter.store.runWithRetry(TableSetupTask)
            }
        }
        // Nothing waits for the submitted insert here.
        reporter.executor.submit(RecordInsertAction(record, reporter))
    }

    /**
     * Loads all stored events and passes them to the handler; on failure clears the table
     * and passes an empty list.
     * @param handler receiver of the loaded events
     */
    fun fetchEvents(handler: ResultCallback) {
        val empty = emptyList<DeviceEvent>()

        try {
            val reporter = getReporter()!!
            val recordsRef = Ref.ObjectRef<List<SessionRecord>?>()
            // runBlocking finishes before the records are read. A null result is treated as an
            // empty list.
            reporter.executor.runBlocking(LoadRecordsTask(reporter, recordsRef))
            val records = recordsRef.element ?: emptyList()
            handler.onResult(records.map { it.payload })
        } catch (t: Throwable) {
            // onResult is inside the try, so if it throws, the table is cleared and onResult is
            // called again with an empty list. A null reporter throws again here.
            val reporter = getReporter()!!
            reporter.store.runWithRetry(TableClearer(reporter))
            handler.onResult(empty)
        }
    }

    fun interface ResultCallback {
        fun onResult(events: List<DeviceEvent>)
    }
}
