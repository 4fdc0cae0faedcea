/*
 * Caches the latest scan records from WifiScanner2 as JSON in PreferenceStore under cacheKey and
 * serves them to callers. When the cache is missing or older than maxAgeMillis, it requests a new
 * scan. fetchEvents answers at once from a fresh cache, or parks its callback in pendingCallback
 * until deliverEvents or onScanResults supplies a result. writeEvents is the one gate for storing:
 * it refuses stale lists and lists holding the same records as the cache. A listener (payload)
 * registered with the scanner passes later batches to onScanResults, which may post a similarity
 * event. Results and state changes are handled in tasks posted through SessionGuard.postIfEnabled.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CachedEventStore implements StateController, ToggleController {
    public static final String cacheKey = ConfigKeys3.getCacheKey();
    public static final String cacheName = (String) ConfigKeys3.cacheNameLazy.getValue();
    /**
     * Ten seconds, 10000 ms: a newest record 8000 ms old counts as fresh, one 12000 ms old as
     * stale.
     */
    public static final long maxAgeMillis = TimeUnit.SECONDS.toMillis(10);
    public final TaskScheduler context;
    public final EventBus2 eventSink;
    public final CrashReportManager errorReporter;
    public final ScanListComparator filter;
    public final Clock clock;
    public final WifiScanner2 storage;
    public final JsonConfig settings;
    public final ScanSimilarityChecker merger;
    public final FeatureFlagConfig permissions;
    public final ScanResultsListener payload;
    /**
     * Starts as Limited; start switches it to Normal2 and stop to Restricted.
     */
    public ResultState state;
    /**
     * Seeded from the feature flag under cacheKey; setEnabled overrides it later.
     */
    public boolean enabled;
    /**
     * Holds at most one waiting fetchEvents callback; a second fetch before delivery replaces the
     * first, which this class then never invokes.
     */
    public Function1<? super kotlin.Result<? extends List<ScanRecord>>, Unit> pendingCallback;
    public final JsonField<ScanRecord> serializer;

    public CachedEventStore(SafeHandlerExecutor context, EventBus2 eventSink, CrashReportManager errorReporter, ScanListComparator filter, Clock clock, WifiScanner2 storage, JsonConfig settings, ScanSimilarityChecker merger, FeatureFlagConfig permissions) {
        this.context = context;
        this.eventSink = eventSink;
        this.errorReporter = errorReporter;
        this.filter = filter;
        this.clock = clock;
        this.storage = storage;
        this.settings = settings;
        this.merger = merger;
        this.permissions = permissions;
        this.state = ResultState.Limited.INSTANCE;
        this.enabled = isRequested();
        // The same listener instance is both enqueued and removed, so removal matches what was
        // registered; each batch is re-posted to onScanResults.
        this.payload = events -> postEvents(this, events);
        this.serializer = new JsonField<>(ResultMapper.INSTANCE, ResultDecoder.INSTANCE, cacheKey);
    }

    @Override // com.alvotia.internal.ToggleController
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override // com.alvotia.internal.StateController
    public final TaskScheduler getStore() {
        return this.context;
    }

    @Override // com.alvotia.internal.StateController
    public final ResultState getState() {
        return this.state;
    }

    @Override // com.alvotia.internal.ToggleController
    public final boolean isRequested() {
        return this.permissions.isEnabled(cacheKey);
    }

    @Override // com.alvotia.internal.ToggleController
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void requestEvents(ListResultDispatcher listResultDispatcher) {
        // If the task cannot be posted, the dispatcher gets an SdkStoppedException failure
        // straight away instead.
        if (!SessionGuard.postIfEnabled(this, new DeferredRunnable(this, listResultDispatcher, 0))) {
            listResultDispatcher.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.SdkStoppedException(cacheKey))));
        }
    }

    @Override // com.alvotia.internal.StateController
    public final void resetAndRun(Function0<Unit> innerBlock) {
        SessionGuard.postIfEnabled(this, () -> clearAndRun(this, innerBlock));
    }

    @Override // com.alvotia.internal.StateController
    public final void setState(ResultState resultState) {
        this.state = resultState;
    }

    @Override // com.alvotia.internal.StateController
    public final void stop() {
        // The state changes before the task is posted, so it is Restricted even if the post does
        // not happen.
        this.state = ResultState.Restricted.INSTANCE;
        SessionGuard.postIfEnabled(this, new WifiEnabledTask(this, 0));
    }

    @Override // com.alvotia.internal.StateController
    public final void start() {
        this.state = ResultState.Normal2.INSTANCE;
    }

    @Override // com.alvotia.internal.ToggleController
    public final void onEnabled() {
        SessionGuard.postIfEnabled(this, new SuccessRunnable(this, 0));
    }

    @Override // com.alvotia.internal.ToggleController
    public final void onConfigChanged(JsonConfig jsonConfig) {
        ToggleController.ToggleHelper.subscribe(this);
    }

    @Override // com.alvotia.internal.ToggleController
    public final void onDisabled() {
        SessionGuard.postIfEnabled(this, new TaskDispatcher(this, 0));
    }

    /**
     * Returns null when nothing is stored, when the stored object lacks the array key, or when
     * decoding throws; in the last case the entry is removed so a corrupt value is not read again.
     */
    public final ArrayList readCachedEvents() {
        try {
            JsonField<ScanRecord> jsonField = this.serializer;
            String stored = PreferenceStore.readDecrypted(cacheKey);
            if (stored == null) {
                return null;
            }
            JSONArray array = new JSONObject(stored).optJSONArray(jsonField.key);
            if (array == null) {
                return null;
            }
            ArrayList events = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                events.add(jsonField.fromJson.invoke(array.getJSONObject(i)));
            }
            return events;
        } catch (Throwable e) {
            PreferenceStore.removeValue(cacheKey);
            return null;
        }
    }

    /**
     * Stores the scanner's current results if writeEvents accepts them, then registers payload for
     * later batches; does nothing while disabled, and any failure is recorded rather than
     * rethrown.
     */
    public static final void refreshIfEnabled(CachedEventStore store) {
        if (store.enabled) {
            try {
                ArrayList scanResults = store.storage.getScanResults();
                if (scanResults != null) {
                    store.writeEvents(scanResults);
                }
                store.storage.enqueueRequest(store.payload);
            } catch (Throwable e) {
                store.errorReporter.recordError(e, false);
            }
        }
    }

    public static final void clearPending(CachedEventStore store) {
        try {
            store.storage.removeRequest(store.payload);
        } catch (Throwable e) {
            store.errorReporter.recordError(e, false);
        }
    }

    /**
     * Same steps as refreshIfEnabled but without the enabled check.
     */
    public static final void refreshEvents(CachedEventStore store) {
        try {
            ArrayList scanResults = store.storage.getScanResults();
            if (scanResults != null) {
                store.writeEvents(scanResults);
            }
            store.storage.enqueueRequest(store.payload);
        } catch (Throwable e) {
            store.errorReporter.recordError(e, false);
        }
    }

    /**
     * True only when the scanner accepted the request; its result then reaches deliverEvents in a
     * posted task. An exception counts as not started.
     */
    public final boolean loadAndDispatch() {
        try {
            return this.storage.requestScan(events -> postDeliverEvents(this, events));
        } catch (Throwable e) {
            this.errorReporter.recordError(e, false);
            return false;
        }
    }

    /**
     * The callback gets the re-read cache when the records were stored, or null when writeEvents
     * refused them as stale or unchanged. pendingCallback is cleared either way.
     */
    public static final void deliverEvents(CachedEventStore store, List rawEvents) throws JSONException {
        ArrayList events = store.writeEvents(rawEvents) ? store.readCachedEvents() : null;
        Function1 callback = store.pendingCallback;
        if (callback != null) {
            callback.invoke(ResultBoxing.box(events));
        }
        store.pendingCallback = null;
    }

    public static final void postDeliverEvents(CachedEventStore store, List events) {
        SessionGuard.postIfEnabled(store, () -> deliverEvents(store, events));
    }

    public static final void postEvents(CachedEventStore store, List events) {
        SessionGuard.postIfEnabled(store, () -> onScanResults(store, events));
    }

    /**
     * Reads the cache before writing so that the similarity check compares against the previous
     * scan. A stored batch goes to a waiting fetch callback first, and then no similarity check
     * runs. Otherwise, when the cacheName setting is true (its default), an ErrorEvent of WifiType
     * is posted if merger.isSimilar agrees. A refused batch does nothing.
     */
    public static final void onScanResults(CachedEventStore store, List rawEvents) throws JSONException {
        if (rawEvents == null) {
            return;
        }
        ArrayList cached = store.readCachedEvents();
        if (store.writeEvents(rawEvents)) {
            Function1 callback = store.pendingCallback;
            if (callback != null) {
                callback.invoke(ResultBoxing.box(store.readCachedEvents()));
                store.pendingCallback = null;
                return;
            }
            boolean isSimilar = false;
            if (store.settings.getBoolean(cacheName, true)) {
                isSimilar = store.merger.isSimilar(cached, rawEvents);
            }
            if (isSimilar) {
                store.eventSink.post(new ErrorEvent(SensorType.WifiType.INSTANCE), false);
            }
        }
    }

    /**
     * Stale when the list is empty or its newest timestamp is more than maxAgeMillis before now.
     * Example: timestamps 1000 and 9000 at now 15000 give an age of 6000, which is fresh; at now
     * 20000 the age is 11000, which is stale.
     */
    public final boolean isStale(List<ScanRecord> rawEvents) {
        Long candidate;
        if (!rawEvents.isEmpty()) {
            Iterator<ScanRecord> it = rawEvents.iterator();
            if (!it.hasNext()) {
                candidate = null;
            } else {
                candidate = it.next().getTimestamp();
                while (it.hasNext()) {
                    Long next = it.next().getTimestamp();
                    if (((Comparable) candidate).compareTo((Object) next) < 0) {
                        candidate = next;
                    }
                }
            }
            if (candidate != null) {
                if (System.currentTimeMillis() - candidate.longValue() <= maxAgeMillis) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when the list was serialized and stored. Null or stale input is refused, and so is
     * a list the same size as a non-empty cache that contains every cached record (by
     * ScanRecord.equals). Example: cache [A,B] with input [B,A] returns false; input [A,C] lacks B
     * and is written.
     */
    public final boolean writeEvents(List<ScanRecord> rawEvents) throws JSONException {
        if (rawEvents != null && !isStale(rawEvents)) {
            ArrayList previousEvents = readCachedEvents();
            if (previousEvents != null && !previousEvents.isEmpty() && !rawEvents.isEmpty() && previousEvents.size() == rawEvents.size()) {
                if (previousEvents.isEmpty()) {
                    return false;
                }
                // Nothing is stored when every cached record is still present.
                Iterator iterator = previousEvents.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                } while (rawEvents.contains((ScanRecord) iterator.next()));
            }
            JsonField<ScanRecord> jsonField = this.serializer;
            JSONArray jsonArray = new JSONArray();
            for (Object record : rawEvents) {
                jsonArray.put(((Function1) jsonField.toJson).invoke(record));
            }
            JSONObject jsonObject = new JSONObject().put(jsonField.key, jsonArray);
            String serialized = jsonObject != null ? jsonObject.toString() : null;
            // Replaces the whole entry under cacheKey; this is the only place records are written.
            PreferenceStore.writeValue(cacheKey, serialized);
            return true;
        }
        return false;
    }

    /**
     * The cache is read up to three times, once per check. On a failed scan request the callback
     * gets a CollectionErrorException failure; on success it waits in pendingCallback.
     */
    public static final void fetchEvents(CachedEventStore store, Function1 callback) {
        if (store.readCachedEvents() != null && !store.isStale(store.readCachedEvents())) {
            callback.invoke(ResultBoxing.box(store.readCachedEvents()));
        } else if (!store.loadAndDispatch()) {
            callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionErrorException(cacheKey))));
        } else {
            store.pendingCallback = callback;
        }
    }

    /**
     * Unregisters payload only while enabled, then hands the callback to
     * StateController.Defaults.resetAndRun; a removal error is recorded and does not stop the
     * reset.
     */
    public static final void clearAndRun(CachedEventStore store, Function0 callback) {
        if (store.enabled) {
            try {
                store.storage.removeRequest(store.payload);
            } catch (Throwable e) {
                store.errorReporter.recordError(e, false);
            }
        }
        StateController.Defaults.resetAndRun(store, callback);
    }
}
