package com.alvotia.internal;

import java.util.List;

public final class StringListPipeline implements DataSource<List<? extends String>> {
    public final ListSource source;
    public final ListSink sink;
    public final ListEquality<String> buffer;

    public StringListPipeline(ConfigKeys6 keys, FileStore fileStore) {
        this.source = new ListSource(keys, fileStore);
        this.sink = new ListSink(LazyStrings.listSinkConfig());
        this.buffer = new ListEquality<String>();
    }

    @Override public final Serializer getStore() { return sink; }
    @Override public final Collector getFetcher() { return source; }
    @Override public final Buffer2 createCollector() { return buffer; }
    @Override public final boolean isEnabled() { return true; }
}
