/*
 * Wires a Boolean data source for the DataSource contract. A BooleanDataSource built on the given
 * NetworkMonitor serves as the fetcher and a BooleanStringConverter as the store. Each
 * createCollector call returns a fresh InequalityChecker, and isEnabled always returns true.
 */
package com.alvotia.internal;

public final class BooleanConfigSource implements DataSource<Boolean> {
    public final BooleanStringConverter converter;
    public final BooleanDataSource source;

    public BooleanConfigSource(NetworkMonitor networkMonitor) {
        this.source = new BooleanDataSource(networkMonitor);
        this.converter = new BooleanStringConverter();
    }

    @Override
    public final Serializer getStore() {
        return this.converter;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }

    @Override
    public final Buffer2<Boolean> createCollector() {
        return new InequalityChecker<Boolean>();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
