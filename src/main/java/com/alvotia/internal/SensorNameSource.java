/*
 * Supplies a list of strings through DataSource: a StringListProvider fetcher built from config
 * keys and a file store, a ListSink store, and a ListEquality comparator. Each getter returns the
 * instance created once in the constructor.
 */
package com.alvotia.internal;

import java.util.List;

public final class SensorNameSource implements DataSource<List<? extends String>> {
    public final StringListProvider sensorNameFetcher;
    public final ListSink sensorNameList;
    public final ListEquality<String> sensorNameCache;

    public SensorNameSource(ConfigKeys6 configKeys, FileStore fileStore) {
        this.sensorNameFetcher = new StringListProvider(configKeys, fileStore);
        // The sink is seeded with the sensor-name defaults from ConfigKeys3.
        this.sensorNameList = new ListSink(ConfigKeys3.getSensorNameDefaults());
        this.sensorNameCache = new ListEquality<>();
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        // Always true, unlike EventDataSource.
        return true;
    }

    @Override // com.alvotia.internal.DataSource
    public final Serializer getStore() {
        return this.sensorNameList;
    }

    @Override // com.alvotia.internal.DataSource
    public final Collector getFetcher() {
        return this.sensorNameFetcher;
    }

    @Override // com.alvotia.internal.DataSource
    public final Buffer2 createCollector() {
        return this.sensorNameCache;
    }
}
