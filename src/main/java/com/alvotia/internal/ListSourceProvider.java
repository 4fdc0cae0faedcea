/*
 * Always-enabled data source for a string list. An app-list collector over the given config and
 * file store fetches it, a ListSink serializes it, and a single ListEquality instance is returned
 * by createCollector on every call.
 */
package com.alvotia.internal;

import java.util.List;

public final class ListSourceProvider implements DataSource<List<? extends String>> {
    public final AppListCollector collector;
    public final ListSink serializer;
    public final ListEquality<String> buffer;

    public ListSourceProvider(ConfigKeys6 configKeys6, FileStore fileStore) {
        AppListCollector appListCollector = new AppListCollector(configKeys6, fileStore);
        ListSink listSink = new ListSink(ConfigKeys3.listSinkOption());
        ListEquality<String> listEquality = new ListEquality<>();
        this.collector = appListCollector;
        this.serializer = listSink;
        this.buffer = listEquality;
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        return true;
    }

    @Override // com.alvotia.internal.DataSource
    public final Collector getFetcher() {
        return this.collector;
    }

    @Override // com.alvotia.internal.DataSource
    public final Serializer getStore() {
        return this.serializer;
    }

    @Override // com.alvotia.internal.DataSource
    public final Buffer2 createCollector() {
        // This returns the same shared instance each time, not a new one per call, so any state it
        // holds persists across callers.
        return this.buffer;
    }
}
