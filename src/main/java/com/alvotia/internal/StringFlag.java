/*
 * String DataSource that uses the supplied StringCache as fetcher, a new ByteBuffer2 as store and
 * a fresh InequalityChecker for each collector. Unlike the other sources it reports itself
 * disabled.
 */
package com.alvotia.internal;

public final class StringFlag implements DataSource<String> {

    public final StringCache source;
    public final ByteBuffer2 queue;

    public StringFlag(StringCache stringCache) {
        this.source = stringCache;
        this.queue = new ByteBuffer2();
    }

    @Override
    public final Serializer getStore() {
        return this.queue;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }

    @Override
    public final Buffer2<String> createCollector() {
        return new InequalityChecker<String>();
    }

    @Override
    public final boolean isEnabled() {
        // Always false, whatever the cache holds.
        return false;
    }
}
