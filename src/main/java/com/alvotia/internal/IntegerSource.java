package com.alvotia.internal;

public final class IntegerSource implements ConfigSource<Integer> {

    public final CounterFetcher counter = new CounterFetcher();
    public final SourceTicker sink = new SourceTicker();

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Serializer getCollector() {
        return this.sink;
    }

    @Override
    public final Collector getSource() {
        return this.counter;
    }

    @Override
    public final Buffer2<Integer> createHolder() {
        return new InequalityChecker<>();
    }
}
