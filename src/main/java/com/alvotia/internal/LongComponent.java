/*
 * Wires a Long data source whose fetcher and store are created with the component: a CounterTask
 * fetches and a LongSink stores. Each createCollector call returns a new InequalityChecker, and
 * isEnabled is fixed at true.
 */
package com.alvotia.internal;

public final class LongComponent implements DataSource<Long> {
    public final CounterTask counter = new CounterTask();
    public final LongSink store = new LongSink();

    @Override
    public Serializer getStore() {
        return store;
    }

    @Override 
    public Collector getFetcher() {
        return counter;
    }

    @Override
    public Buffer2<Long> createCollector() {
        return new InequalityChecker<Long>();
    }

    @Override public boolean isEnabled() {
        return true;
    }
}
