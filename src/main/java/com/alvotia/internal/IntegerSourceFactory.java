package com.alvotia.internal;

public final class IntegerSourceFactory implements ConfigSource<Integer> {
    public final LocationAccuracy marker;
    public final SourceTicker collector;

    public IntegerSourceFactory(LocationSource locationSource) {
        this.marker = new LocationAccuracy(locationSource);
        this.collector = new SourceTicker();
    }

    @Override
    public Marker getMarker() {
        return this.marker;
    }

    @Override
    public Serializer getCollector() {
        return this.collector;
    }

    @Override
    public Buffer2<Integer> createFlow() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean supportsReplay() {
        return true;
    }
}
