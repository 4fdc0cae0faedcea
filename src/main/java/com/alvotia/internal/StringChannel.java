/*
 * Exposes a string DataSource. Its values come from a PayloadCollector built on a DisplayInfo and
 * are kept in a ByteBuffer2. A fresh InequalityChecker is created for each collector, and the
 * source is always enabled.
 */
package com.alvotia.internal;

public final class StringChannel implements DataSource<String> {

    public final PayloadCollector reader;
    public final ByteBuffer2 buffer;

    public StringChannel(
        DisplayInfo advertisingManager
    ) {
        this.reader = new PayloadCollector(advertisingManager);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public final Buffer2<String> createCollector() {
        // Each call returns a new instance, so collectors share no comparison state.
        return new InequalityChecker<>();
    }

    @Override
    public final Serializer getStore() {
        return this.buffer;
    }

    @Override
    public final Collector getFetcher() {
        return this.reader;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
