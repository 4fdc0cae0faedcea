package com.alvotia.internal;

import java.util.List;

/**
 * Non-persisted source for a list of longs. buffer() returns the same ListEquality every time, so
 * any state it holds is shared across calls.
 */
public final class LongListComponent implements ConfigSource<List<? extends Long>> {
    public final LongListFetcher source;
    public final JsonLongListCodec sink;
    public final ListEquality<Long> lastValue;

    public LongListComponent(ListDataSource dataSource) {
        source = new LongListFetcher(dataSource);
        sink = new JsonLongListCodec(ConfigKeys3.getLongListKey());
        lastValue = new ListEquality<>();
    }

    @Override 
    public Serializer serializer() {
        return sink;
    }

    @Override
    public Collector collector() {
        return source;
    }

    @Override
    public Buffer2 buffer() {
        return lastValue;
    }

    @Override public boolean shouldPersist() {
        return false;
    }
}
