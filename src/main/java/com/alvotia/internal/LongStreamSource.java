/*
 * Pairs a TimestampSource fetcher with a LongSink store for Long values. The source always reports
 * itself enabled, and each createCollector call returns a new InequalityChecker rather than a
 * shared one.
 */
package com.alvotia.internal;

/**
 * Source of {@link Long} values.
 */
public final class LongStreamSource implements DataSource<Long> {

    public final TimestampSource source;

    public final LongSink flow;

    public LongStreamSource() {
        super();
        this.source = new TimestampSource();
        this.flow = new LongSink();
    }

    @Override
    public final Serializer getStore() {
        return this.flow;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Buffer2<Long> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }
}
