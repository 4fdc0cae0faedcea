/*
 * Wires a Boolean data source. A CheckedFlag built from the enabled gate fetches the value and a
 * BooleanStringConverter stores it. Each createCollector call returns a new InequalityChecker, and
 * isEnabled is fixed at true.
 */
package com.alvotia.internal;

public final class BooleanComponent implements DataSource<Boolean> {
    public final CheckedFlag source;
    public final BooleanStringConverter sink;

    public BooleanComponent(EnabledGate enabledGate) {
        source = new CheckedFlag(enabledGate);
        sink = new BooleanStringConverter();
    }

    @Override 
    public Serializer getStore() {
        return sink;
    }

    @Override
    public Collector getFetcher() {
        return source;
    }

    @Override 
    public Buffer2<Boolean> createCollector() {
        return new InequalityChecker<Boolean>();
    }

    @Override public boolean isEnabled() {
        return true;
    }
}
