/*
 * Boolean DataSource that pairs a PortProbeCheck fetcher, built from the given executor and lock,
 * with a BooleanStringConverter store. It reports itself as disabled, and each createCollector
 * call returns a new InequalityChecker.
 */
package com.alvotia.internal;

public final class BooleanSource implements DataSource<Boolean> {

    public final PortProbeCheck dataSource;
    public final BooleanStringConverter buffer;

    public BooleanSource(SafeHandlerExecutor _executor, ProbeLock _context) {

        this.dataSource = new PortProbeCheck(_executor, _context);
        this.buffer = new BooleanStringConverter();
    }

    @Override
    public final boolean isEnabled() {
        // Hard-coded false, so any caller that checks isEnabled treats this source as switched
        // off.
        return false;
    }

    @Override
    public final Serializer getStore() {
        return this.buffer;
    }

    @Override
    public final Collector getFetcher() {
        return this.dataSource;
    }

    @Override
    public final Buffer2<Boolean> createCollector() {
        return new InequalityChecker<>();
    }
}
