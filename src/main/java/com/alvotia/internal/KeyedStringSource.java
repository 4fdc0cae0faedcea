/*
 * String DataSource that is always enabled. Its fetcher is a TokenProvider2 built from the given
 * DisplayInfo, its store is a new ByteBuffer2, and each createCollector call returns a new
 * InequalityChecker.
 */
package com.alvotia.internal;

public final class KeyedStringSource implements DataSource<String> {
    public final TokenProvider2 source;
    public final ByteBuffer2 buffer;

    public KeyedStringSource(DisplayInfo displayInfo) {
        this.source = new TokenProvider2(displayInfo);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Serializer getStore() {
        return this.buffer;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }

    @Override
    public final Buffer2<String> createCollector() {
        return new InequalityChecker<>();
    }
}
