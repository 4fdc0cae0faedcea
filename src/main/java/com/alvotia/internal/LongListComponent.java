/*
 * Wires a data source for lists of Long. LongListFetcher reads from the given data source, and
 * JsonLongListCodec stores under the long-list key. createCollector returns the single
 * ListEquality made in the constructor, not a new one per call, and isEnabled is fixed at false.
 */
package com.alvotia.internal;

import java.util.List;

public final class LongListComponent implements DataSource<List<? extends Long>> {
    public final LongListFetcher source;
    public final JsonLongListCodec sink;
    public final ListEquality<Long> lastValue;

    public LongListComponent(ListDataSource dataSource) {
        source = new LongListFetcher(dataSource);
        sink = new JsonLongListCodec(ConfigKeys3.getLongListKey());
        lastValue = new ListEquality<>();
    }

    @Override 
    public Serializer getStore() {
        return sink;
    }

    @Override
    public Collector getFetcher() {
        return source;
    }

    @Override
    public Buffer2 createCollector() {
        return lastValue;
    }

    @Override public boolean isEnabled() {
        return false;
    }
}
