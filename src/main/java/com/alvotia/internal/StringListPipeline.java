package com.alvotia.internal;

import java.util.List;

public final class StringListPipeline implements ConfigSource<List<? extends String>> {
    public final ListSource source;
    public final ListSink sink;
    public final ListEquality<String> buffer;

    public StringListPipeline(ConfigKeys6 keys, FileStore fileStore) {
        this.source = new ListSource(keys, fileStore);
        this.sink = new ListSink(LazyStrings.listSinkConfig());
        this.buffer = new ListEquality<String>();
    }

    @Override public final Serializer serializer() { return sink; }
    @Override public final Collector holder() { return source; }
    @Override public final Buffer2 buffer() { return buffer; }
    @Override public final boolean isReady() { return true; }
}
