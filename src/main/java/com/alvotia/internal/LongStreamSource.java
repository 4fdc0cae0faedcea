package com.alvotia.internal;

/**
 * Source of {@link Long} values.
 */
public final class LongStreamSource implements ConfigSource<Long> {

    public final TimestampSource source;

    public final LongSink flow;

    public LongStreamSource() {
        super();
        this.source = new TimestampSource();
        this.flow = new LongSink();
    }

    @Override
    public final Serializer getEmitter() {
        return this.flow;
    }

    @Override
    public final boolean isShared() {
        return true;
    }

    @Override
    public final Buffer2<Long> getSink() {
        // Returns a new InequalityChecker on every call, so callers never share sink state.
        return new InequalityChecker<>();
    }

    @Override
    public final Collector getSource() {
        return this.source;
    }
}
