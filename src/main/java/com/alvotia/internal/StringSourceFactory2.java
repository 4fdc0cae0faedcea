/*
 * Wires a string-valued data source. The fetcher is a LazyNameFetcher over the given file reader
 * and the store is a fresh ByteBuffer2. Each createCollector call returns a new InequalityChecker,
 * and the source is always enabled.
 */
package com.alvotia.internal;

public final class StringSourceFactory2 implements DataSource<String> {
    public final LazyNameFetcher marker;
    public final ByteBuffer2 collector;

    public StringSourceFactory2(FileTextReader fileTextReader) {
        this.marker = new LazyNameFetcher(fileTextReader);
        this.collector = new ByteBuffer2();
    }

    @Override
    public Collector getFetcher() {
        return this.marker;
    }

    @Override
    public Serializer getStore() {
        return this.collector;
    }

    @Override
    public Buffer2<String> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
