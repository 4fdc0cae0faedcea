/*
 * Controls a scan cycle as a StateController. start sets the Normal2 state, subscribes to
 * NameFilter events through an EventRegistration keyed by WIFI_KEY, and schedules a save with a
 * one-day value. stop sets Restricted and posts a task. scanIfDue sends a request through
 * ApiClient when the cached location is absent or not within the last day, guarded by the started
 * flag.
 */
package com.alvotia.internal;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ScanController implements StateController {

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);
    public static final String WIFI_KEY = (String) ConfigKeys3.WIFI_KEY.getValue();
    public static final String WIFI_TTL_KEY = (String) ConfigKeys3.WIFI_TTL_KEY.getValue();

    /**
     * Set on the first request in scanIfDue and never reset within this class, so later due checks
     * by this object send no further request.
     */
    public boolean started;
    public final LocationCache sensorSource;
    public final ApiClient clock;
    public final JsonConfig scheduler;
    public final TaskScheduler configStore;
    public final Clock timing;
    public final EventBus2 eventBus;
    public final List<Configurable> listeners;
    public ResultState state;
    public final EventRegistration<NameFilter> stateStore;

    public ScanController(LocationCache cache, ApiClient clock, JsonConfig scheduler,
            SafeHandlerExecutor configStore, Clock timing, EventBus2 eventBus, List listeners) {
        this.sensorSource = cache;
        this.clock = clock;
        this.scheduler = scheduler;
        this.configStore = configStore;
        this.timing = timing;
        this.eventBus = eventBus;
        this.listeners = listeners;
        // Starts as Limited until start, stop or setState changes it.
        this.state = ResultState.Limited.INSTANCE;
        // Built once, so every start call subscribes this same registration object;
        // ConfigCheckAction receives this controller.
        this.stateStore = new EventRegistration<NameFilter>(WIFI_KEY, this.getStore(),
                new ConfigCheckAction(this));
    }

    @Override
    public final void stop() {
        this.state = ResultState.Restricted.INSTANCE;
        // The state changes before the task is posted, so anything reading the state while that
        // task runs sees Restricted.
        SessionGuard.postIfEnabled(this, new TaskRunnable(this, 2));
    }

    @Override
    public final void start() {
        this.state = ResultState.Normal2.INSTANCE;
        this.eventBus.subscribe(NameFilter.class, this.stateStore);
        SdkScheduler sdkScheduler = SdkScheduler.INSTANCE;
        // Schedules a save of WIFI_TTL_KEY with ONE_DAY_MILLIS, which is 86,400,000 ms, as its
        // second argument.
        SdkScheduler.scheduleSave(new CacheKey(WIFI_TTL_KEY, ONE_DAY_MILLIS, null));
    }

    @Override
    public final void resetAndRun(Function0<Unit> action) {
        Defaults.resetAndRun(this, action);
    }

    @Override
    public final ResultState getState() {
        return this.state;
    }

    @Override
    public final TaskScheduler getStore() {
        return this.configStore;
    }

    @Override
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    // Requests a new scan unless the cached one is less than a day old or one is already running.
    public static final void scanIfDue(ScanController scanController) {
        scanController.sensorSource.getClass();
        TimedJson location = LocationCache.readLocation();
        if (location != null) {
            scanController.timing.getClass();
            // Compares against SystemClock.elapsedRealtime, the time since boot; the injected
            // timing is only null-checked.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long startTime = location.getStartTime();
            // Returns early only when the cached start is at most a day in the past, and a start
            // later than now counts as stale. For example, now = 100,000,000 and start =
            // 50,000,000 gives 50,000,000 ms, under a day, so no request is sent.
            if (elapsedRealtime - startTime < ONE_DAY_MILLIS && elapsedRealtime >= startTime) {
                return;
            }
        }
        if (!scanController.started) {
            scanController.started = true;
            ApiClient apiClient = scanController.clock;
            scanController.sensorSource.getClass();
            // Reads the location again for the request instead of reusing the earlier read.
            apiClient.sendRequest(LocationCache.readLocation(),
                    new ResponseHandler(scanController, null),
                    new StateChangeHandler(scanController, null));
        }
    }
}
