package com.alvotia.internal

import android.app.job.JobScheduler
import android.content.Context
import com.alvotia.AlvotiaJobService

/**
 * Most public entry points post onto this executor. saveTask and sync read, change and write back
 * the stored task list without locking, so they are reached through this executor.
 */
internal object SdkScheduler : Configurable {

    val executor = SafeHandlerExecutor(ServerTarget.Secondary, true)
    private val clock = TimeProvider()
    private val storage = EntryCodec()
    private val jobConfig = RemoteConfig2()
    val pendingEvents = ArrayList<CacheKey>()
    val pendingCallbacks = ArrayList<() -> Unit>()

    fun flushQueue() {
        runAfterInit()
    }

    /**
     * Matches on key alone and ignores timestamp and expiry, so removeAll drops every entry for
     * that key.
     */
    private class KeyMatcher(val target: CacheKey) : (CacheKey) -> Boolean {
        override fun invoke(p1: CacheKey): Boolean {
            return p1.key == target.key
        }
    }

    private fun requireSdkContext(): Context =
        AppContext.context ?: throw NullPointerException("Using SDK context before initialization")

    private fun saveTask(s: CacheKey) {
        val stored = PreferenceStore.readValue(
            JsonListDeserializer(
                storage.codec
            ), EntryCodec.primaryKey
        )
        val taskList = (stored?.toMutableList() ?: arrayListOf())
        // An exact duplicate (same key and timestamp) returns here without writing or
        // rescheduling.
        if (taskList.any { it.key == s.key && it.timestamp == s.timestamp }) {
            return
        }
        // Same key with a new timestamp replaces the entry but keeps the old expiresAt. For
        // example, (k, 5, 100) re-saved as (k, 9, null) is stored as (k, 9, 100).
        if (taskList.any { it.key == s.key }) {
            val oldItem = taskList.first { it.key == s.key }
            taskList.removeAll(KeyMatcher(s))
            taskList += CacheKey(s.key, s.timestamp, oldItem.expiresAt)
        } else {
            taskList += s
        }

        PreferenceStore.writeJsonValue(
            EntryCodec.primaryKey,
            taskList.toList(),
            StorageWriter(storage)
        )
        // Throws NullPointerException if AppContext has no context yet.
        scheduleJob(requireSdkContext(), false)
    }

    @JvmStatic
    fun scheduleSave(s: CacheKey) {
        executor.post {
            saveTask(s)
        }
    }

    @JvmStatic
    fun sync(task: (() -> Unit)?) {
        // Callbacks pile up across passes and only run, once each, on a pass that finds nothing
        // pending.
        if (task != null) pendingCallbacks += task
        // The pass still continues. scheduleJob below does nothing while the feature is disabled.
        if (!RemoteConfig2.isFeatureEnabled()) cancelJob(requireSdkContext())
        val now = System.currentTimeMillis()
        val stored = PreferenceStore.readValue(
            JsonListDeserializer(
                storage.codec
            ), EntryCodec.primaryKey
        )
        val taskList = (stored?.toMutableList() ?: arrayListOf())
        val expiredTasks = arrayListOf<CacheKey>()
        // An entry with a null expiresAt is always treated as due.
        for (item in taskList) {
            val expiresTimestamp = item.expiresAt
            // Skip entries that already ran within their interval
            if (expiresTimestamp != null && now > expiresTimestamp &&
                now - expiresTimestamp <= item.timestamp
            ) {
                continue
            }
            expiredTasks += item
        }
        if (expiredTasks.isNotEmpty()) {
            DependencyRegistry.requireContainer().getReporter()
                .post(NameFilter(expiredTasks, DeferredRunner), false)
        }

        // Re-read after posting to the reporter, so the expiry stamps land on whatever list is
        // stored at this point.
        val secondStored = PreferenceStore.readValue(
            JsonListDeserializer(
                storage.codec
            ), EntryCodec.primaryKey
        )
        val activeTasks = (secondStored?.toMutableList() ?: arrayListOf())
        for (item in expiredTasks) {
            val original = activeTasks.firstOrNull { it.key == item.key }
            // Marks each due entry as run at now. Keys no longer in the stored list are skipped.
            original?.expiresAt = now
        }
        PreferenceStore.writeJsonValue(
            EntryCodec.primaryKey,
            activeTasks.toList(),
            StorageWriter(storage)
        )
        scheduleJob(requireSdkContext(), false)
        pendingEvents.addAll(expiredTasks)
        if (pendingEvents.isEmpty()) {
            for (cb in pendingCallbacks) {
                // Each callback's exception is swallowed, so one failure neither stops the rest
                // nor skips the clear.
                try {
                    cb()
                } catch (_: Exception) {
                }
            }
            pendingCallbacks.clear()
        }
    }

    @JvmStatic
    fun runAfterInit(task: (() -> Unit)? = null) {
        executor.post {
            sync(task)
        }
    }

    fun scheduleWith(context: Context, handler: RunnableInvoker?) {
        executor.post {
            if (handler != null) {
                handler.start()
                sync(handler.getCallback())
            }
        }
    }

    /**
     * Cancels on the caller's thread and keeps the stored task list. postRun goes through the
     * executor and also clears that list.
     */
    fun initThenRun(context: Context, task: (() -> Unit)?) {
        cancelJob(context)
        task?.also {
            SafeHandlerExecutor(ServerTarget.Tertiary, true).post { runQuietly(it) }
        }
    }

    fun postRun(context: Context, task: (() -> Unit)?) {
        executor.post { clearAndRun(context, task) }
    }

    fun scheduleJob(context: Context, forceReschedule: Boolean) {
        val availableJobScheduler = DeviceInfo3.instance
        // Both scheduling and cancelling only act when DeviceInfo3 reports the SDK in range 23;
        // otherwise they do nothing.
        if (availableJobScheduler.isSdkInRange(23)) {
            if (RemoteConfig2.isFeatureEnabled()) {
                // Unless forced, an already pending job is left as is. The id must match the one
                // used in cancelJob.
                if (forceReschedule || JobSchedulerHelper.findPendingJob(
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler,
                        1347825
                    ) == null
                ) {
                    // A stored value under firstKey wins. If it is absent, cacheDurationMillis is
                    // used.
                    val delayMillis =
                        PreferenceStore.readLong(RemoteConfig2.firstKey) ?: RemoteConfig2.cacheDurationMillis
                    JobSchedulerHelper.scheduleJob(
                        context,
                        JobSpec(AlvotiaJobService::class.java, delayMillis)
                    )
                }
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        // The flag is stored first, so it persists even if requireSdkContext then throws.
        PreferenceStore.writeValue(RemoteConfig2.secondKey, enabled)
        if (!enabled) {
            cancelJob(requireSdkContext())
        } else {
            scheduleJob(requireSdkContext(), false)
        }
    }

    override fun onConfigChanged(configRef: JsonConfig) {
        executor.post { applyConfig(configRef) }
    }

    fun cancelJob(context: Context) {
        val device = DeviceInfo3.instance
        if (device.isSdkInRange(23)) {
            JobSchedulerHelper.cancelJob(context, 1347825)
        }
    }

    /**
     * Catches Throwable, Errors included, so a task never escapes to the executor.
     */
    @JvmStatic
    fun runQuietly(task: () -> Unit) {
        try {
            task()
        } catch (ignored: Throwable) {
        }
    }

    fun setEnabledAsync(enabled: Boolean) {
        executor.post { setEnabled(enabled) }
    }

    fun applyConfig(configRef: JsonConfig) {
        // The delay is read before and after loading. A change, e.g. 900000 to 1800000, forces a
        // reschedule; otherwise a pending job keeps its old period.
        val prevDelay = PreferenceStore.readLong(RemoteConfig2.firstKey)
            ?: RemoteConfig2.cacheDurationMillis

        RemoteConfig2.loadSettings(configRef)

        val newDelay = PreferenceStore.readLong(RemoteConfig2.firstKey)
            ?: RemoteConfig2.cacheDurationMillis
        if (!RemoteConfig2.isFeatureEnabled()) {
            cancelJob(requireSdkContext())
        } else {
            scheduleJob(requireSdkContext(), prevDelay != newDelay)
        }
    }

    private fun clearAndRun(context: Context, task: (() -> Unit)?) {
        // Stored tasks go first, then the job is cancelled, then the task runs on a separate
        // Tertiary executor.
        PreferenceStore.removeValue(EntryCodec.primaryKey)
        cancelJob(context)
        task?.also {
            SafeHandlerExecutor(ServerTarget.Tertiary, true).post { runQuietly(it) }
        }
    }
}
