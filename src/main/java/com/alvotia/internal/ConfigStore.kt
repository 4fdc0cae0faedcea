/*
 * Keeps a list of device state flags up to date, logs them as a table whenever they change, and
 * stops its periodic job once every counted flag is set. refreshConfig reads a stored level, maps
 * it to a Priority and asks PermissionStatusProvider for the flags. rescheduleJob replaces any
 * earlier SequenceScheduler with a new one built on ten 30-second delays, whose ScanTriggerAction
 * calls refreshConfig again, and then refreshes at once. start subscribes an update listener,
 * while stop and shutdown post their work through SessionGuard. The features and job fields are
 * shared by all of these methods.
 */
package com.alvotia.internal

import java.util.concurrent.TimeUnit

class ConfigStore(
    context: SafeHandlerExecutor,
    private val eventBus: EventBus2,
    private val configProvider: PermissionStatusProvider,
    private val logger: StoreLogger
) : StateController {

    override val store: TaskScheduler =
        context
    /**
     * Starts as Limited. start sets Normal2 and stop sets Restricted.
     */
    private var state: ResultState = ResultState.Limited
    private var features: List<KeyFlag> = emptyList()
    private var job: SequenceScheduler? = null
    /**
     * The same listener instance is subscribed in start and passed to eventBus.register in
     * shutdown.
     */
    private val listener = UpdateListener<UpdateEvent>(
        tag,
        store,
        StoreUpdateAction(this)
    )

    /**
     * Builds a table with size+1 rows and 3 columns. Row 0 holds the headers, and row i describes
     * features[i-1] with its type name, a flagged or unflagged label, and a detail text. For
     * example, two features give three rows. A non-null result from TableComparer.compare only
     * leads to a DebugLogger.instance.get() call.
     */
    fun logSettings() {
        val message = ConfigKeys3.featureTableTitle.value as String
        val featureList = features
        val table = Array(featureList.size + 1) {
            Array(3) { "" }
        }
        table[0] = arrayOf(
            ConfigKeys3.featureColumnType.value as String,
            ConfigKeys3.featureColumnState.value as String,
            ConfigKeys3.featureColumnDetail.value as String
        )
        val size = featureList.size
        // With an empty list the loop is skipped and only the header row is filled. Otherwise the
        // loop runs index from 1 to size and breaks after filling the last row.
        if (1 <= size) {
            var index = 1
            while (true) {
                val feature = featureList[index - 1]
                val row = table[index]
                row[0] = when (feature.key) {
                    WireType.UnknownWireType -> {
                        ConfigKeys3.unknownWireTypeName.value as String
                    }

                    WireType.EndGroup -> {
                        ConfigKeys3.endGroupName.value as String
                    }

                    WireType.Fixed64 -> {
                        ConfigKeys3.fixed64Name.value as String
                    }

                    WireType.Varint -> {
                        ConfigKeys3.varintName.value as String
                    }

                    WireType.StartGroup -> {
                        ConfigKeys3.startGroupName.value as String
                    }

                    WireType.Fixed32 -> {
                        ConfigKeys3.fixed32Name.value as String
                    }
                }
                row[1] = if (feature.flagged) {
                    ConfigKeys3.flaggedState.value as String
                } else {
                    ConfigKeys3.unflaggedState.value as String
                }
                // The detail column stays empty for flagged entries and explains the type only
                // when the flag is not set.
                row[2] = if (feature.flagged) {
                    ""
                } else when (feature.key) {
                    WireType.UnknownWireType -> {
                        ConfigKeys3.unknownWireTypeDetail.value as String
                    }

                    WireType.EndGroup -> {
                        ConfigKeys3.endGroupDetail.value as String
                    }

                    WireType.Fixed64 -> {
                        ConfigKeys3.fixed64Detail.value as String
                    }

                    WireType.Varint -> {
                        ConfigKeys3.varintDetail.value as String
                    }

                    WireType.StartGroup -> {
                        ConfigKeys3.startGroupDetail.value as String
                    }

                    WireType.Fixed32 -> {
                        ConfigKeys3.fixed32Detail.value as String
                    }
                }
                if (index == size) {
                    break
                }
                index++
            }
        }
        if (TableComparer.compare(message, table) != null) {
            DebugLogger.instance.get()
        }
    }

    fun refreshConfig() {
        try {
            val storedLevel: Int? = try {
                PreferenceStore.readDecrypted(prefsKey)?.toInt()
            } catch (throwable: Throwable) {
                // A stored level that cannot be read or parsed is removed and treated as absent,
                // so the next call does not hit the same failure.
                PreferenceStore.removeValue(prefsKey)
                null
            }
            // A missing or unreadable level falls back to the high-priority level (0)
            val features = configProvider.collectSignals(
                when (storedLevel ?: 0) {
                    // Level 0 maps to HighPriority and 1 maps to MediumPriority. Any other
                    // integer, such as 2 or -1, maps to LowPriority.
                    0 -> Priority.HighPriority
                    1 -> Priority.MediumPriority
                    else -> Priority.LowPriority
                }
            )
            // The lists are compared element by element in order, so a changed flag or a different
            // length triggers a new log. For example, the Fixed32 entry appears when the priority
            // is not HighPriority.
            if (this.features != features) {
                this.features = features
                logSettings()
            }
            // Once every counted flag is set, the job is marked cancelled. compareAndSet leaves a
            // job that is already cancelled unchanged.
            if (allFeaturesDisabled()) {
                job?.cancelled?.compareAndSet(false, true)
                DebugLogger.instance.get()
            }
        } catch (throwable: Throwable) {
            // Any failure during a refresh is swallowed here, so the scheduled retries continue to
            // call this method.
            DebugLogger.instance.get()
        }
    }

    /**
     * Ignores the StartGroup entry (the cached provider value). Returns true when every remaining
     * entry is flagged or when none remain. For example, [Varint=true, Fixed64=false] gives false,
     * and [StartGroup=false] alone gives true.
     */
    fun allFeaturesDisabled(): Boolean {
        val listOf =
            this.features.filter {
                it.key != WireType.StartGroup
            }

        return if (listOf.isNotEmpty()) {
            for (element in listOf) {
                if (!element.flagged) {
                    return false
                }
            }
            true
        } else {
            true
        }
    }

    fun rescheduleJob() {
        // The earlier job is cancelled before it is replaced, so its pending steps see the
        // cancelled flag.
        job?.cancelled?.compareAndSet(false, true)
        val newJob = SequenceScheduler(store, retryDelays, ScanTriggerAction(this))
        job = newJob
        if (!newJob.cancelled.get() && !newJob.completed.get()) {
            val task = newJob.pendingTask
            if (task != null) {
                // Only the first step is scheduled here, after retryDelays.first(), which is 30
                // 000 ms.
                store.schedule(retryDelays.first(), task)
            }
        }
        // Refreshes immediately, so the flags do not wait for the first delay.
        refreshConfig()
    }

    internal class ScanTriggerAction(private val store: ConfigStore) : (Int, Boolean) -> Unit {
        /**
         * Ignores both arguments and triggers a full refresh on each step.
         */
        override fun invoke(count: Int, done: Boolean) {
            store.refreshConfig()
        }
    }

    companion object {
        private val tag: String = ConfigKeys3.listenerTag.value as String
        /**
         * Ten delays of 30 000 ms each.
         */
        private val retryDelays: ArrayList<Long> = ArrayList<Long>(10).apply {
            for (i in 0 until 10) add(TimeUnit.SECONDS.toMillis(30L))
        }
        private val prefsKey: String = ConfigKeys3.levelPreferenceKey.value as String
    }

    override fun getState(): ResultState {
        return state
    }

    override fun setState(state: ResultState) {
        this.state = state
    }

    override fun start() {
        state = ResultState.Normal2
        eventBus.subscribe(UpdateEvent::class.java, listener)
    }

    override fun stop() {
        state = ResultState.Restricted
        // The reschedule runs inside SessionGuard.postIfEnabled instead of inline.
        SessionGuard.postIfEnabled(this, {
            rescheduleJob()
        })
    }

    override fun shutdown(onStopped: () -> Unit) {
        // In the posted block, the listener is passed to eventBus.register and the job is
        // cancelled before Defaults.resetAndRun calls onStopped.
        SessionGuard.postIfEnabled(this, {
            eventBus.register(
                UpdateEvent::class.java,
                listener
            )
            job?.cancelled?.compareAndSet(false, true)
            Defaults.resetAndRun(this, onStopped)
        })
    }
}
