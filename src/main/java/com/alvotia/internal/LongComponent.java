package com.alvotia.internal;

/**
 * Persisted config source for a Long counter; every buffer() call makes a new checker.
 */
public final class LongComponent implements ConfigSource<Long> {
    public final CounterTask counter = new CounterTask();
    public final ClockSource store = new ClockSource();

    @Override
    public Serializer serializer() {
        return store;
    }

    @Override 
    public Collector collector() {
        return counter;
    }

    @Override
    public Buffer2<Long> buffer() {
        return new InequalityChecker<Long>();
    }

    @Override public boolean shouldPersist() {
        return true;
    }
}
