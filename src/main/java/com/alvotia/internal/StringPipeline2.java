/*
 * Supplies the parts of a String data source. The fetcher is a RefreshingTokenProvider built from
 * config, package info and the executor, and the store is a ByteBuffer2. Each request for a
 * collector returns a new InequalityChecker.
 */
package com.alvotia.internal;

public final class StringPipeline2 implements DataSource<String> {
    public final RefreshingTokenProvider transport;
    public final ByteBuffer2 store;

    public StringPipeline2(final JsonConfig configReader, final DeviceCollector packageInfoProvider, final SafeHandlerExecutor safeHandlerExecutor) {
        transport = new RefreshingTokenProvider(configReader, packageInfoProvider, safeHandlerExecutor);
        store = new ByteBuffer2();
    }

    @Override
    public final Serializer getStore() {
        return store;
    }

    @Override
    public final Collector getFetcher() {
        return transport;
    }

    @Override
    public final Buffer2<String> createCollector() {
        // A new instance is made on every call, so no two collectors share state.
        return new InequalityChecker<>();
    }

    @Override
    public final boolean isEnabled() {
        // Fixed at false and independent of any configuration.
        return false;
    }
}
