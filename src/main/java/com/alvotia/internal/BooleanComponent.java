package com.alvotia.internal;

/**
 * Persisted boolean source; the flag is read through the given EnabledGate, and every buffer()
 * call makes a new checker.
 */
public final class BooleanComponent implements ConfigSource<Boolean> {
    public final CheckedFlag source;
    public final BooleanStringConverter sink;

    public BooleanComponent(EnabledGate enabledGate) {
        source = new CheckedFlag(enabledGate);
        sink = new BooleanStringConverter();
    }

    @Override 
    public Serializer serializer() {
        return sink;
    }

    @Override
    public Collector collector() {
        return source;
    }

    @Override 
    public Buffer2<Boolean> buffer() {
        return new InequalityChecker<Boolean>();
    }

    @Override public boolean shouldPersist() {
        return true;
    }
}
