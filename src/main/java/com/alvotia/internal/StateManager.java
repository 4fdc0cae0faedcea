/*
 * Holds a ResultState and wires up two event streams and two scheduled saves. The constructor
 * starts in Limited, creates pendingCallbacks with an empty list under pendingKey and under
 * retryKey, and builds error and result EventStreams on stateKey and the executor. start switches
 * to Normal2, subscribes both streams to the registry and schedules saves for pendingKey and
 * retryKey. stop only sets Restricted; it neither unsubscribes the streams nor cancels the saves.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.o;
import kotlin.Unit;

public final class StateManager implements StateController {

    public static final String eventKey;
    /**
     * Default interval for the pendingKey save when the store has no override: 28,800,000 ms,
     * which is 8 hours.
     */
    public static final long syncIntervalMillis;
    /**
     * Fixed interval for the retryKey save: 86,400,000 ms, which is one day.
     */
    public static final long dailyIntervalMillis;
    public static final String stateKey;
    public static final String pendingKey;
    public static final String retryKey;
    public final JsonConfig store;
    public final TaskScheduler executor;
    public final EventBus2 registry;
    public ResultState state;
    public final Map<String, List<Function1<String, Unit>>> pendingCallbacks;
    public final EventStream<NameFilter> errorStream;
    public final EventStream<UpdateEvent> resultStream;

    static {
        eventKey = (String) ConfigKeys3.eventKey.getValue();
        syncIntervalMillis = TimeUnit.HOURS.toMillis(8);
        dailyIntervalMillis = TimeUnit.DAYS.toMillis(1);
        stateKey = (String) ConfigKeys3.stateKey.getValue();
        pendingKey = (String) ConfigKeys3.pendingKey.getValue();
        retryKey = (String) ConfigKeys3.retryKey.getValue();
    }

    public StateManager(
            JsonConfig _store,
            SafeHandlerExecutor _executor,
            EventBus2 _registry) {
        this.store = _store;
        this.executor = _executor;
        this.registry = _registry;
        // The state starts as Limited and becomes Normal2 only once start runs.
        this.state = ResultState.Limited.INSTANCE;

        o[] pairs = new o[]{
                o.a(pendingKey, new ArrayList()),
                o.a(retryKey, new ArrayList())
        };

        this.pendingCallbacks = kotlin.collections.a0.O(pairs);
        // getStore returns the executor assigned above, so both streams use the same
        // TaskScheduler; moving these lines above that assignment would hand them null.
        this.errorStream = new EventStream<>(
                stateKey,
                getStore(),
                new ListenerRegistrar(this)
        );
        this.resultStream = new EventStream<>(
                stateKey,
                getStore(),
                new ListenerNotifier(this)
        );
    }

    @Override
    public final void stop() {
        this.state = ResultState.Restricted.INSTANCE;
    }

    @Override
    public final void start() {

        this.state = ResultState.Normal2.INSTANCE;
        // Error streams receive NameFilter events and result streams receive UpdateEvent events.
        this.registry.subscribe(
                NameFilter.class,
                this.errorStream
        );
        this.registry.subscribe(
                UpdateEvent.class,
                this.resultStream
        );
        // Unlike the retryKey interval, the pendingKey interval can be overridden through the
        // eventKey entry in the store.
        long interval = this.store.getLong(
                eventKey,
                syncIntervalMillis
        );

        SdkScheduler.scheduleSave(new CacheKey(
                pendingKey,
                interval,
                null
        ));
        SdkScheduler.scheduleSave(new CacheKey(
                retryKey,
                dailyIntervalMillis,
                null
        ));
    }

    @Override
    public final ResultState getState() {
        return this.state;
    }

    @Override
    public final void setState(ResultState state) {
        this.state = state;
    }

    @Override
    public final TaskScheduler getStore() {
        return this.executor;
    }

    @Override
    public final void resetAndRun(Function0<Unit> block) {
        // Uses the interface's default behavior, with this controller as the target.
        StateController.Defaults.resetAndRun(this, block);
    }
}
