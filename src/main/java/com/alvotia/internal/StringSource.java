/*
 * String DataSource that is always enabled. Its fetcher is a LocationCollector2 wrapping the given
 * LocationSource, its store is a new ByteBuffer2, and each createCollector call returns a new
 * InequalityChecker.
 */
package com.alvotia.internal;

public final class StringSource implements DataSource<String> {

    public final LocationCollector2 stringEncoder;
    public final ByteBuffer2 holder;

    public StringSource(LocationSource source) {

        this.stringEncoder = new LocationCollector2(source);
        this.holder = new ByteBuffer2();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Serializer getStore() {
        return this.holder;
    }

    @Override
    public final Collector getFetcher() {
        return this.stringEncoder;
    }

    @Override
    public final Buffer2<String> createCollector() {
        return new InequalityChecker<>();
    }
}
