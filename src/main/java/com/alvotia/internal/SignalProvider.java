/*
 * Supplies the parts of a String DataSource: a TokenSource built from the given
 * PlayServicesAvailability as fetcher and a ByteBuffer2 as store. Each createCollector call
 * returns a new InequalityChecker. isEnabled is fixed at true.
 */
package com.alvotia.internal;

public final class SignalProvider implements DataSource<String> {
    public final TokenSource collector;
    public final ByteBuffer2 store;

    public SignalProvider(final PlayServicesAvailability playServicesAvailability) {
        this.collector = new TokenSource(playServicesAvailability);
        this.store = new ByteBuffer2();
    }

    @Override
    public final Serializer getStore() {
        return this.store;
    }

    @Override
    public final Collector getFetcher() {
        return this.collector;
    }

    @Override
    public final Buffer2<String> createCollector() {
        return new InequalityChecker<String>();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
