/*
 * Supplies the parts of a String data source. A RemoteConfigFetcher built from the given
 * ProcReader is the fetcher, and a ByteBuffer2 is the store. createCollector returns a fresh
 * InequalityChecker per call, and the source always reports itself enabled.
 */
package com.alvotia.internal;

public final class StringDataSource implements DataSource<String> {
    public final RemoteConfigFetcher configProvider;
    public final ByteBuffer2 normalizer;

    public StringDataSource(ProcReader component) {
        this.configProvider = new RemoteConfigFetcher(component);
        this.normalizer = new ByteBuffer2();
    }

    @Override
    public final Serializer getStore() {
        return this.normalizer;
    }

    @Override
    public final Buffer2<String> createCollector() {
        // A new collector is made on each call, so collectors never share state.
        return new InequalityChecker<>();
    }

    @Override
    public final Collector getFetcher() {
        return this.configProvider;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
