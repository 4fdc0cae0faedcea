/*
 * Requests single high-accuracy fixes from the fused location client and routes each outcome to a
 * ResultCallback3 through posted tasks. The client exists only after start runs while the lazy
 * support flag is true, and requestLocation refuses work until then. fetchCurrentLocation stores a
 * fresh CancellationTokenSource that cancelPending later cancels. Failures are recorded with the
 * CrashReportManager before a null result is delivered.
 */
package com.alvotia.internal;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Fused-location source driven by start and stop. State moves from Limited to Normal2 (started) to Restricted (stopped),
 * and work is posted through SessionGuard.postIfEnabled.
 */
public final class LocationProvider3 implements StateController {

    public static final String providerName = (String) ConfigKeys3.fusedProviderName.getValue();
    /**
     * Begins as Limited. It is replaced by start, stop and setState, and exposed through getState.
     */
    public ResultState currentState;
    public final Context context;
    /**
     * Computed once, on first access, by FusedLocationSupportCheck. It gates client creation,
     * requests and cancellation.
     */
    public final Lazy<Boolean> enabledFlag;
    public final JsonConfig settings;
    public final TaskScheduler scheduler;
    public final CrashReportManager errorReporter;
    public final PlayServicesAvailability featureFlags;
    public final LocationPermissionChecker locationSource;
    /**
     * Replaced on every fetchCurrentLocation, so only the latest request can be cancelled.
     */
    public CancellationTokenSource cancellationSource;
    /**
     * Null until start runs with the support flag true. stop does not clear it.
     */
    public FusedLocationProviderClient fusedClient;
    public final LocationExtractor logger;
    public final LocationMapper2 locationConverter;

    public LocationProvider3(Context context, JsonConfig settings,
                             SafeHandlerExecutor executorService,
                             CrashReportManager reporter,
                             PlayServicesAvailability featureFlags,
                             LocationPermissionChecker locationSource,
                             LocationExtractor logger) {
        this.context = context;
        this.settings = settings;
        this.scheduler = executorService;
        this.errorReporter = reporter;
        this.featureFlags = featureFlags;
        this.locationSource = locationSource;
        this.logger = logger;
        currentState = ResultState.Limited.INSTANCE;
        locationConverter = new LocationMapper2(locationSource);
        enabledFlag = LazyKt.lazy(new FusedLocationSupportCheck(this));
    }

    /**
     * Posts an action built from the callback with kind 4. It runs only if
     * SessionGuard.postIfEnabled accepts it.
     */
    public static final void postEmptyResult(LocationProvider3 provider, ResultCallback3 callback) {
        SessionGuard.postIfEnabled(provider, new androidx.camera.core.impl.utils.futures.RegisterStateOrEmptyResultAction(callback, 4));
    }

    @Override
    public final void stop() {
        // Only the state changes. The client and any pending cancellation token are kept.
        currentState = ResultState.Restricted.INSTANCE;
    }

    @Override
    public final void start() {
        currentState = ResultState.Normal2.INSTANCE;

        // Without fused support, fusedClient keeps its previous value, which is null on the first
        // start.
        if (enabledFlag.getValue()) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context);
        }
    }

    @Override
    public final TaskScheduler getStore() {
        return scheduler;
    }

    @Override
    public final ResultState getState() {
        return currentState;
    }

    @Override
    public final void setState(ResultState stateNormal) {
        currentState = stateNormal;
    }

    /**
     * Returns false without posting unless support, a client, current-location availability and
     * precise-location permission all hold. Otherwise it returns whatever postIfEnabled returns.
     */
    public final boolean requestLocation(SessionCallback callback) {
        if (enabledFlag.getValue()
                && fusedClient != null
                && (Boolean) featureFlags.currentLocationAvailable.getValue()
                && locationSource.hasPreciseLocation()) {
            return SessionGuard.postIfEnabled(this, new ApiCallbackRelay(this, callback, 2));
        }
        return false;
    }

    /**
     * Cancels the latest request's token if one exists and support is on. function0 is then handed
     * to StateController.Defaults.resetAndRun in every case.
     */
    public static final void cancelPending(LocationProvider3 provider, Function0 function0) {
        if (provider.enabledFlag.getValue()) {
            CancellationTokenSource source = provider.cancellationSource;
            if (source != null) {
                source.cancel();
            }
        }
        StateController.Defaults.resetAndRun(provider, function0);
    }

    /**
     * Requires fusedClient to be non-null, which requestLocation checks before posting. A call
     * made before a supported start throws NullPointerException.
     */
    public static final void fetchCurrentLocation(LocationProvider3 provider, ResultCallback3 onCompleteCallback) {
        CancellationTokenSource source = provider.cancellationSource = new CancellationTokenSource();
        FusedLocationProviderClient client = provider.fusedClient;
        Task<Location> locationTask = client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY,
                source.getToken());
        LocationCallback2 successHandler = new LocationCallback2(provider, onCompleteCallback);

        // One listener per outcome: success goes through LocationCallback2, while failure and
        // cancellation go to runnables holding the provider and callback.
        locationTask.addOnSuccessListener(new SuccessRunnable(successHandler, 2))
            .addOnFailureListener(new com.google.android.datatransport.runtime.scheduling.jobscheduling.FailureRunnable(provider,
                    onCompleteCallback, 3))
            .addOnCanceledListener(new DeferredRunnable(provider, onCompleteCallback, 2));
    }

    public static final void invokeListener(Function1 listener, Object value) {
        listener.invoke(value);
    }

    /**
     * Failure handling is posted rather than run inline, so it happens only if postIfEnabled
     * accepts it.
     */
    public static final void postFailure(LocationProvider3 provider, ResultCallback3 callback, Exception e) {
        SessionGuard.postIfEnabled(provider, () -> handleFailure(provider, e, callback));
    }

    public static final void handleFailure(LocationProvider3 provider, Exception e, ResultCallback3 callback) {
        // The error is recorded, without the flag set, before the callback receives null.
        provider.errorReporter.recordError(e, false);
        callback.onResult(null);
    }

    public static final void deliverEmptyResult(ResultCallback3 callback) {
        callback.onResult(null);
    }

    @Override
    public final void resetAndRun(Function0<Unit> function0) {
        // Reset work is posted as a SwitchTask2 with kind 2 rather than run immediately.
        SessionGuard.postIfEnabled(this, new SwitchTask2(this, function0, 2));
    }

}
