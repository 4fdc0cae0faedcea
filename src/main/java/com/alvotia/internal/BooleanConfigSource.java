package com.alvotia.internal;

public final class BooleanConfigSource implements ConfigSource<Boolean> {
    public final BooleanStringConverter converter;
    public final BooleanDataSource source;

    public BooleanConfigSource(NetworkMonitor networkMonitor) {
        this.source = new BooleanDataSource(networkMonitor);
        this.converter = new BooleanStringConverter();
    }

    @Override
    public final Serializer serializer() {
        return this.converter;
    }

    @Override
    public final Collector configHolder() {
        return this.source;
    }

    @Override
    public final Buffer2<Boolean> channelHolder() {
        return new InequalityChecker<Boolean>();
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
