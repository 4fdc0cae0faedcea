/*
 * Errors enter through report or recordError, which post recordAndUpload via
 * SessionGuard.postIfEnabled; when the sampler flag is on, that builds a DeviceEvent from the
 * error, the ClientInfo snapshot and the package snapshot. Reports flagged as reported go straight
 * to the uploader through sendReport, and the rest go to FallbackReporter.post2. sendReport keeps
 * the event in pendingReport until the listener calls back, and a failed upload or a
 * clearPendingAndRun call hands it to FallbackReporter. Queued batches come back through
 * buildAndUploadBatch and are submitted with PrimarySourceType, while single reports use
 * SecondarySourceType.
 */
package com.alvotia.internal;

import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Turns thrown errors into DeviceEvent reports and either sends them at once or queues them
 * through FallbackReporter. Before upload, it fills missing device and package fields in queued
 * batches.
 */
public final class CrashReportManager implements StateController, ComponentRegistry.ErrorReporter {
    /**
     * Starts as Limited; start sets Normal2, stop sets Restricted, and setState may store any
     * value.
     */
    public ResultState state;
    /**
     * Declared as TaskScheduler but filled with the SafeHandlerExecutor the constructor receives;
     * getStore returns it.
     */
    public final TaskScheduler settings;
    public final ScanRequestSender uploader;
    public final DeviceCollector sessionSource;
    public final DeviceSnapshotCollector deviceInfoProvider;
    public final Clock clock;
    /**
     * Gates both recordAndUpload, which does nothing while it is off, and the flush that
     * uploadPending schedules after draining.
     */
    public final FeatureFlag sampler;
    public final LogStore logStore;
    /**
     * The one report whose upload is in flight; sendReport sets it, and completeSend and
     * clearPendingAndRun clear it, so a second sendReport before the first result replaces the
     * earlier reference.
     */
    public DeviceEvent pendingReport;

    public CrashReportManager(
            SafeHandlerExecutor settings,
            ScanRequestSender uploader,
            DeviceCollector sessionSource,
            DeviceSnapshotCollector deviceInfoProvider,
            Clock clock,
            FeatureFlag sampler,
            LogStore logStore) {
        this.settings = settings;
        this.uploader = uploader;
        this.sessionSource = sessionSource;
        this.deviceInfoProvider = deviceInfoProvider;
        this.clock = clock;
        this.sampler = sampler;
        this.logStore = logStore;
        this.state = ResultState.Limited.INSTANCE;
    }

    /** The graph's error reporter: errors that reach it are recorded here. */
    @Override
    public final void report(Throwable error, boolean fatal) {
        // The fatal flag becomes the reported argument, which decides between an immediate send
        // and queueing.
        recordError(error, fatal);
    }

    public final void recordError(Throwable throwable, boolean reported) {
        // The lambda captures the throwable and flag, and recording happens in the task posted for
        // this controller rather than inline.
        SessionGuard.postIfEnabled(this, () -> recordAndUpload(this, throwable, reported));
    }

    public final void scheduleFlush() {
        FallbackReporter.INSTANCE.postToCallback(new ListenerAdapter(this));
    }

    @Override
    public final void stop() {
        // The state switches to Restricted before the TaskRunner2 task is posted.
        state = ResultState.Restricted.INSTANCE;
        SessionGuard.postIfEnabled(this, new TaskRunner2(this, 1));
    }

    @Override
    public final void start() {
        state = ResultState.Normal2.INSTANCE;
    }

    @Override
    public final TaskScheduler getStore() {
        return settings;
    }

    @Override
    public final ResultState getState() {
        return state;
    }

    @Override
    public final void setState(ResultState state) {
        this.state = state;
    }

    @Override
    public final void resetAndRun(Function0<Unit> callback) {
        SessionGuard.postIfEnabled(this, new CallbackTask2(this, callback, 1));
    }

    /**
     * Drains logStore and forwards a non-empty batch to FallbackReporter.sendAll; an empty drain
     * sends nothing but still reaches the flush check.
     */
    public static final void uploadPending(CrashReportManager manager) {
        Object result;
        try {
            ArrayList batch = manager.logStore.drain();
            if (!batch.isEmpty()) {
                FallbackReporter.INSTANCE.sendAll(batch);
            }
            result = Unit.INSTANCE;
        } catch (Throwable thr) {
            // Any Throwable from drain or sendAll is captured as a Kotlin failure Result instead
            // of escaping here.
            result = ResultKt.createFailure(thr);
        }
        // throwOnFailure rethrows the captured error, so a failed drain or send ends the method
        // before the sampler check and no flush is scheduled.
        ResultKt.throwOnFailure(result);
        if (manager.sampler.isEnabled()) {
            manager.scheduleFlush();
        }
    }

    /**
     * An empty batch sends nothing. Each event whose getSynced is false is rebuilt with its null
     * device and package fields filled in; events already synced are added unchanged. The whole
     * list is then submitted once with PrimarySourceType.
     */
    public static final void buildAndUploadBatch(CrashReportManager manager, List batch) {
        if (!batch.isEmpty()) {
            ClientInfo collect = manager.deviceInfoProvider.collect();
            CollectionResult packageSnapshot = manager.sessionSource.getPackageSnapshot();
            // collectionSizeOrDefault returns the batch size for a Collection and 10 otherwise; it
            // only presizes the list.
            int size = CollectionsKt.collectionSizeOrDefault(batch, 10);
            ArrayList<DeviceEvent> list = new ArrayList<>(size);
            for (DeviceEvent event : (List<DeviceEvent>) batch) {
                if (!event.getSynced()) {
                    long timestamp = event.getTimestamp();
                    String packageSnapshot3 = event.getTitle();
                    int num1 = event.getVersionCode();
                    String context1 = event.getCategory();
                    String explain1 = event.getSource();
                    boolean ctx1 = event.getEnabled();
                    String deviceInfo1 = event.getDescription();
                    // Only null fields are replaced, so an empty string is kept. The filling is
                    // positional: description takes the token, location the app id, device model
                    // the region, OS version the locale, app version the carrier, session id the
                    // package name and user id the API level.
                    if (deviceInfo1 == null) {
                        deviceInfo1 = collect.getToken();
                    }
                    String deviceInfo2 = event.getLocation();
                    if (deviceInfo2 == null) {
                        deviceInfo2 = collect.getAppId();
                    }
                    String deviceInfo3 = event.getDeviceModel();
                    if (deviceInfo3 == null) {
                        deviceInfo3 = collect.getRegion();
                    }
                    String deviceInfo4 = event.getOsVersion();
                    if (deviceInfo4 == null) {
                        deviceInfo4 = collect.getLocale();
                    }
                    String deviceInfo5 = event.getAppVersion();
                    if (deviceInfo5 == null) {
                        deviceInfo5 = collect.getCarrier();
                    }
                    String deviceInfo6 = event.getSessionId();
                    if (deviceInfo6 == null) {
                        deviceInfo6 = collect.getPackageName();
                    }
                    String deviceInfo7 = event.getUserId();
                    if (deviceInfo7 == null) {
                        // The API level becomes text via String.valueOf, so 33 becomes "33".
                        deviceInfo7 = String.valueOf(collect.getApiLevel());
                    }
                    String packageSnapshot1 = event.getInstallId();
                    if (packageSnapshot1 == null) {
                        // With no package snapshot these three fields stay null.
                        packageSnapshot1 = packageSnapshot != null ? packageSnapshot.getPackageName() : null;
                    }
                    Long packageSnapshot2 = event.getDurationMs();
                    if (packageSnapshot2 == null) {
                        packageSnapshot2 = packageSnapshot != null ? packageSnapshot.getCreatedAt() : null;
                    }
                    String packageSnapshot4 = event.getEventType();
                    if (packageSnapshot4 == null) {
                        packageSnapshot4 = packageSnapshot != null ? packageSnapshot.getVersionName() : null;
                    }
                    long clock = event.getCreatedAtMs();
                    String clock1 = event.getPayload();
                    EventPayload sensorData1 = event.getSensors();
                    // The seventh argument is false here, while recordAndUpload passes true in
                    // that position.
                    event = new DeviceEvent(timestamp, packageSnapshot3, num1, context1, explain1, ctx1, false, deviceInfo1, deviceInfo2, deviceInfo3, deviceInfo4, deviceInfo5, deviceInfo6, deviceInfo7, packageSnapshot1, packageSnapshot2, packageSnapshot4, clock, clock1, sensorData1);
                }
                list.add(event);
            }
            manager.uploader.submitRequests(list, SourceType.PrimarySourceType.INSTANCE, new MultiCallbackHandler());
        }
    }

    /**
     * The in-flight report is handed to FallbackReporter before the field is cleared, so it is not
     * lost; the default reset runs last.
     */
    public static final void clearPendingAndRun(CrashReportManager manager, Function0 onReady) {
        DeviceEvent pending = manager.pendingReport;
        if (pending != null) {
            FallbackReporter.INSTANCE.post2(pending);
        }
        manager.pendingReport = null;
        StateController.Defaults.resetAndRun(manager, onReady);
    }

    public static final void markActive() {
        AtomicReference<SyncState> prev = SessionState.currentState;
        SessionState.setState(SyncState.Pending.INSTANCE);
    }

    /**
     * Returns at once when the sampler is off. Otherwise a null exception message becomes "Unknown
     * error", the timezone is the default zone ID such as "America/New_York", and the full stack
     * trace text is stored.
     */
    public static final void recordAndUpload(CrashReportManager manager, Throwable throwable, boolean reported) {
        String errorMessage;
        if (!manager.sampler.isEnabled()) {
            return;
        }
        ClientInfo deviceInfo = manager.deviceInfoProvider.collect();
        CollectionResult packageInfo = manager.sessionSource.getPackageSnapshot();
        long timestamp = System.currentTimeMillis();
        String timezone = TimeZone.getDefault().getID();
        String message = throwable.getMessage();
        if (message != null) {
            errorMessage = message;
        } else {
            errorMessage = "Unknown error";
        }
        String stacktrace = ExceptionsKt.stackTraceToString(throwable);
        String device1 = deviceInfo.getToken();
        String device2 = deviceInfo.getAppId();
        String device3 = deviceInfo.getRegion();
        String device4 = deviceInfo.getLocale();
        String device5 = deviceInfo.getCarrier();
        String device6 = deviceInfo.getPackageName();
        String device7 = String.valueOf(deviceInfo.getApiLevel());
        String pka5 = null;
        String pka1;
        // With no package snapshot, package name, creation time and version name all stay null.
        if (packageInfo != null) {
            pka1 = packageInfo.getPackageName();
        } else {
            pka1 = null;
        }
        Long pka3;
        if (packageInfo != null) {
            pka3 = packageInfo.getCreatedAt();
        } else {
            pka3 = null;
        }
        String pka4;
        if (packageInfo != null) {
            pka4 = packageInfo.getVersionName();
        } else {
            pka4 = pka5;
        }
        // The key from NamedKey.SecondKey fills the slot that buildAndUploadBatch copies from
        // getPayload.
        String pka6 = NamedKey.SecondKey.INSTANCE.getKey();
        // 70202 and 1753128052095L are DeviceEvent's defaults (version code, build time); no sensors.
        DeviceEvent report = new DeviceEvent(timestamp, timezone, 70202, errorMessage, stacktrace, reported, true, device1, device2, device3, device4, device5, device6, device7, pka1, pka3, pka4, 1753128052095L, pka6, null);
        // true goes out now through sendReport; false is queued with FallbackReporter.post2 for a
        // later batch.
        if (reported) {
            manager.sendReport(report);
        } else {
            FallbackReporter.INSTANCE.post2(report);
        }
    }

    public final void sendReport(DeviceEvent event) {
        // Set before submitting, so clearPendingAndRun can requeue the event if it runs before the
        // upload result arrives.
        pendingReport = event;
        // The CallbackRunnable listener routes the upload result back to handleSendResult with
        // this event.
        uploader.submitRequests(CollectionsKt.listOf(event), SourceType.SecondarySourceType.INSTANCE, new CallbackRunnable(this, event, 2));
    }

    public static final void handleSendResult(CrashReportManager manager, DeviceEvent event, boolean success) {
        // Handling of the result is posted through SessionGuard rather than run on the listener's
        // call.
        SessionGuard.postIfEnabled(manager, () -> completeSend(success, event, manager));
    }

    public static final void completeSend(boolean success, DeviceEvent event, CrashReportManager manager) {
        // Only a failed upload requeues the event; a success simply drops it.
        if (!success) {
            FallbackReporter.INSTANCE.post2(event);
        }
        // Cleared on both outcomes, after any requeue.
        manager.pendingReport = null;
        // After each result, a ListAndClientSteps task is posted on a new SafeHandlerExecutor for
        // ServerTarget.Tertiary.
        new SafeHandlerExecutor(ServerTarget.Tertiary.INSTANCE, true).post(new androidx.appcompat.view.menu.ListAndClientSteps());
    }

    public static final void flushIfRequested(boolean flag) {
        // FallbackReporter.flush runs only when flag is true.
        if (flag) {
            FallbackReporter.INSTANCE.flush();
        }
    }

}
