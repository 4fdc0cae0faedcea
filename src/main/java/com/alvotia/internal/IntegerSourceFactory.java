/*
 * Wires an integer-valued data source. The fetcher is a LocationAccuracy over the given
 * LocationSource and the store is a fresh SourceTicker. Each createCollector call returns a new
 * InequalityChecker, and the source is always enabled.
 */
package com.alvotia.internal;

public final class IntegerSourceFactory implements DataSource<Integer> {
    public final LocationAccuracy marker;
    public final SourceTicker collector;

    public IntegerSourceFactory(LocationSource locationSource) {
        this.marker = new LocationAccuracy(locationSource);
        this.collector = new SourceTicker();
    }

    @Override
    public Collector getFetcher() {
        return this.marker;
    }

    @Override
    public Serializer getStore() {
        return this.collector;
    }

    @Override
    public Buffer2<Integer> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
