/*
 * Supplies a list of strings through DataSource: a DirectoryListingCollector fetcher over the
 * given DirectoryReader, a ListSink store, and a ListEquality comparator. Each getter returns the
 * instance made in the constructor.
 */
package com.alvotia.internal;

import java.util.List;

public final class WifiNameSource implements DataSource<List<? extends String>> {
    public final DirectoryListingCollector fetcher;
    public final ListSink nameList;
    public final ListEquality<String> nameCache;

    public WifiNameSource(DirectoryReader directoryReader) {
        this.fetcher = new DirectoryListingCollector(directoryReader);
        // The sink is seeded with the Wi-Fi name defaults from ConfigKeys3.
        this.nameList = new ListSink(ConfigKeys3.getWifiNameDefaults());
        this.nameCache = new ListEquality<>();
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        // Always true, unlike EventDataSource.
        return true;
    }

    @Override // com.alvotia.internal.DataSource
    public final Serializer getStore() {
        return this.nameList;
    }

    @Override // com.alvotia.internal.DataSource
    public final Collector getFetcher() {
        return this.fetcher;
    }

    @Override // com.alvotia.internal.DataSource
    public final Buffer2 createCollector() {
        return this.nameCache;
    }
}
