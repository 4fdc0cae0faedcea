/*
 * Bundles three parts behind DataSource: a LocationProvider2 fetcher built from the passed config,
 * executor and location inputs, a JsonConverter for ProviderPair values, and a
 * HashEqualityComparator. Each getter returns the instance made in the constructor, so repeated
 * calls share it.
 */
package com.alvotia.internal;

public final class EventDataSource implements DataSource<ProviderPair> {
    public final LocationProvider2 fetcher;
    public final JsonConverter<ProviderPair> eventList;
    public final HashEqualityComparator eventCache;

    public EventDataSource(
            JsonConfig jsonConfig,
            SafeHandlerExecutor executor,
            LocationSource locationSource,
            ScanTask locationTracker,
            EnabledGate provider,
            LocationUtils2 locationUtils
    ) {
        this.fetcher = new LocationProvider2(jsonConfig, executor, locationSource, locationTracker, provider);
        this.eventList = new JsonConverter<>(RequestJsonSerializer.INSTANCE, ResultJsonParser.INSTANCE);
        this.eventCache = new HashEqualityComparator(locationUtils);
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        // Always false, whereas the sensor and Wi-Fi name sources return true.
        return false;
    }

    @Override // com.alvotia.internal.DataSource
    public final Serializer getStore() {
        return eventList;
    }

    @Override // com.alvotia.internal.DataSource
    public final Collector getFetcher() {
        return fetcher;
    }

    @Override // com.alvotia.internal.DataSource
    public final Buffer2 createCollector() {
        return eventCache;
    }
}
