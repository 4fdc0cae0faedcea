/*
 * Integer DataSource that is always enabled. It fetches through its own CounterFetcher, stores
 * through its own SourceTicker and creates a new InequalityChecker on each createCollector call.
 */
package com.alvotia.internal;

public final class IntegerSource implements DataSource<Integer> {

    public final CounterFetcher counter = new CounterFetcher();
    public final SourceTicker sink = new SourceTicker();

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Serializer getStore() {
        return this.sink;
    }

    @Override
    public final Collector getFetcher() {
        return this.counter;
    }

    @Override
    public final Buffer2<Integer> createCollector() {
        return new InequalityChecker<>();
    }
}
