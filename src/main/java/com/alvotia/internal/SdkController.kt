/*
 * Drives the SDK lifecycle. setUp stores the application context and posts initialize onto one
 * executor, and initialize calls start only while SessionState is Stopped. start builds a fresh
 * ComponentGraph, brings every module up and moves the state to Pending. Errors from initialize go
 * through onError to fail, which reports the error, stops all modules and sets Failed. The
 * registered listener reacts to Failed by posting to the same executor. Modules are looked up from
 * the registered container on each modules() call, so they always come from the current graph.
 */
package com.alvotia.internal

import android.content.Context
import android.os.SystemClock
import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler
import com.alvotia.AlvotiaOptions
import java.util.concurrent.CountDownLatch

internal object SdkController {
    /**
     * setUp's initialize call, initialize errors, post and the Failed listener all run their work
     * through this one executor.
     */
    private val executor = SafeHandlerExecutor(ServerTarget.Tertiary, true)
    /**
     * Registered with SessionState in start, so onStateChanged only sees changes after the first
     * start.
     */
    private val stateListener = SessionState.Listener { state -> onStateChanged(state) }

    fun stopModulesAndWait() {
        // Blocks the calling thread until every module has called back from resetAndRun.
        stopModules(true)
    }

    fun scheduleWakeUp(context: Context) {
        SdkScheduler.scheduleWith(context, null)
    }

    /**
     * Errors from block are reported, never rethrown. While the SDK is running they go to the
     * error reporter, and otherwise to FallbackReporter.
     */
    fun runWithState(block: (SyncState) -> Unit) {
        try {
            block(SessionState.getState())
        } catch (e: Throwable) {
            val failure = InternalException(e)
            if (Logger3.isEnabled()) {
                failure.message
            }
            // Pending is the state start sets once modules are running, so the container's error
            // reporter is used then; the ?. skips reporting if that reporter is null.
            if (SessionState.getState() == SyncState.Pending) {
                DependencyRegistry.requireContainer().errorReporter()?.report(e, false)
            } else {
                FallbackReporter.postError(e, false)
            }
        }
    }

    fun fail(e: Throwable) {
        // Reports with true, unlike runWithState's false. Modules are stopped and awaited before
        // the state flips, so listeners see Failed only after every module has called back.
        FallbackReporter.postError(e, true)
        stopModules(true)
        SessionState.setState(SyncState.Failed)
    }

    fun onStateChanged(state: SyncState) {
        if (state == SyncState.Failed) {
            // Any state other than Failed is ignored here.
            executor.post(MultiCallbackHandler())
        }
    }

    fun modules(): List<StateController> {
        // listOfNotNull drops modules the current graph does not provide. This order is the order
        // in which start calls start and stop, and in which stopModules resets modules.
        return listOfNotNull(
            DependencyRegistry.requireContainer().locationModule(), DependencyRegistry.requireContainer().geofenceModule(),
            DependencyRegistry.requireContainer().activityModule(), DependencyRegistry.requireContainer().wifiModule(),
            DependencyRegistry.requireContainer().bluetoothModule(), DependencyRegistry.requireContainer().beaconModule(),
            DependencyRegistry.requireContainer().deviceModule(), DependencyRegistry.requireContainer().networkModule(),
            DependencyRegistry.requireContainer().appsModule(), DependencyRegistry.requireContainer().sessionModule(),
            DependencyRegistry.requireContainer().eventsModule(), DependencyRegistry.requireContainer().pushModule(),
            DependencyRegistry.requireContainer().batteryModule(), DependencyRegistry.requireContainer().sensorsModule(),
            DependencyRegistry.requireContainer().integrityModule(), DependencyRegistry.requireContainer().configModule(),
            DependencyRegistry.requireContainer().uploadModule(), DependencyRegistry.requireContainer().visitsModule(),
            DependencyRegistry.requireContainer().placesModule(), DependencyRegistry.requireContainer().schedulerModule(),
            DependencyRegistry.requireContainer().telemetryModule(), DependencyRegistry.requireContainer().diagnosticsModule()
        )
    }

    /**
     * Does nothing if Components.get throws NullPointerException. Every module is stopped (its
     * resetAndRun).
     */
    fun stopModules(wait: Boolean) {
        // Only a NullPointerException from requireContainer makes this return quietly; any other
        // exception propagates to the caller.
        try {
            DependencyRegistry.requireContainer()
        } catch (e: NullPointerException) {
            return
        }
        val stoppable = modules()
        if (wait) {
            // Blocks until every module calls back. With zero modules the latch starts at zero and
            // await returns at once.
            val latch = CountDownLatch(stoppable.size)
            for (module in stoppable) {
                // A module that never invokes its callback leaves await blocked indefinitely.
                // CountDownLatch allows the callbacks to arrive on any thread.
                module.resetAndRun { latch.countDown() }
            }
            latch.await()
        } else {
            for (module in stoppable) {
                // Modules are reset without waiting for them to finish.
                module.resetAndRun {}
            }
        }
    }

    fun setUp(context: Context, options: AlvotiaOptions?) {
        // Marked first, so the elapsed time computed below also covers context setup and posting
        // initialize.
        StartupTimer.markStart()
        // Only the application context is kept, so an Activity passed in is not retained.
        AppContext.context = context.applicationContext.applicationContext
        val sdkContext = AppContext.context
            ?: throw NullPointerException("Using SDK context before initialization")
        ForegroundTracker.register(sdkContext.applicationContext)
        // Initialization runs later on the executor; setUp returns without waiting for it.
        executor.post { initialize(options) }
        val startTime = StartupTimer.startTime.get()
        // With no start time recorded, no duration is posted.
        if (startTime != null) {
            val duration = StartupTimer.duration
            val elapsed = SystemClock.uptimeMillis() - startTime
            // The startup duration is recorded only by the first caller
            do {
                // compareAndSet succeeds only while duration is still null. For example, a start
                // of 1000 and a current uptime of 1250 store and post 250. A caller that loses the
                // race sees a non-null value and leaves the loop without posting.
                if (duration.compareAndSet(null, elapsed)) {
                    post(ElapsedTimeSink(duration.get()))
                    return
                }
            } while (duration.get() == null)
        }
    }

    fun initialize(options: AlvotiaOptions?) {
        try {
            // The options are copied field by field, so start works on its own instance rather
            // than the caller's object.
            val config = if (options != null) {
                AlvotiaOptions(
                    options.appId,
                    options.logEnabled,
                    options.locationEnabled,
                    options.backgroundWakeUpEnabled,
                    options.installedAppsCollectionEnabled
                )
            } else {
                null
            }
            // Only Stopped leads to start. A repeated setUp while Pending or Failed only reads
            // Logger3.flag, and any other state does nothing.
            when (SessionState.getState()) {
                SyncState.Stopped -> start(config)
                SyncState.Pending -> Logger3.flag.get()
                SyncState.Failed -> Logger3.flag.get()
                else -> Unit
            }
        } catch (e: Throwable) {
            // Errors, including any thrown from start, are handed to onError on the executor
            // rather than thrown to setUp's caller.
            executor.post { onError(e) }
        }
    }

    fun onError(e: Throwable) {
        val failure = InternalException(e)
        if (Logger3.isEnabled()) {
            failure.message
        }
        fail(e)
    }

    fun post(block: (SyncState) -> Unit) {
        executor.post(SingleArgRunnable(block, 0))
    }

    /**
     * The order matters. Logging and preferences are configured before the graph is replaced, all
     * modules are set up (start) before any module starts its work (stop), and Initialized is set
     * last.
     */
    fun start(config: AlvotiaOptions?) {
        val context = AppContext.requireContext()
        // ConfigResolver merges manifest values, the context and the explicit options, and the
        // resolved result drives every step below.
        val resolved = ConfigResolver(ManifestReader(), context, config).resolve()
        Logger3.setEnabled(resolved.logEnabled)
        SessionState.addListener(stateListener)
        SdkPreferences.load(context, resolved)
        MigrationRunner.runTasks(context)
        SdkScheduler.setEnabled(resolved.backgroundWakeUpEnabled)
        // Clearing first drops any previous graph, so modules() below returns the modules of the
        // new ComponentGraph.
        DependencyRegistry.clear()
        DependencyRegistry.register(ComponentGraph(context, resolved))
        for (module in modules()) {
            module.start()
        }
        for (module in modules()) {
            module.stop()
        }
        // The scheduler queue is flushed only after every module has run both start and stop.
        SdkScheduler.flushQueue()
        // From here on, runWithState sends errors to the container's error reporter instead of
        // FallbackReporter.
        SessionState.setState(SyncState.Pending)
        val appId = resolved.appId
        // These manifest, permission and app id checks only touch logging state and never halt
        // startup; any exception they throw is swallowed.
        try {
            val validator = ManifestChecker(DependencyRegistry.requireContainer().manifestInfo(), DependencyRegistry.requireContainer().permissionChecker())
            if (!validator.hasRequiredComponents()) {
                Logger3.flag.get()
            }
            if (!ManifestChecker.requiredPermissions.all { validator.packageManager.hasPermission(it) }) {
                Logger3.flag.get()
            }
            // An app id must be non-empty and must match ConfigKeys3.appIdPattern as a whole,
            // because Regex.matches requires the entire string to fit.
            if (!ManifestChecker.isNonEmpty(appId)) {
                Logger3.flag.get()
            } else if (appId == null || !Regex(ConfigKeys3.appIdPattern.value as String).matches(appId)) {
                Logger3.flag.get()
            }
        } catch (e: Throwable) {
        }
        Logger3.isEnabled()
        // Any failure while building the startup message is ignored.
        runCatching {
            val sdkVersion = BuildInfo.versionName()
            val message = StartupMessage(sdkVersion, resolved.appId.toString())
            if (Logger3.isEnabled()) {
                message.text()
            }
        }
        // Hooks run last, after the state is already Pending.
        StartupHooks.run()
    }

    fun stopModulesAsync() {
        stopModules(false)
    }
}
