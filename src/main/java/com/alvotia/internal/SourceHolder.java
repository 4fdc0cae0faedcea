package com.alvotia.internal;

public final class SourceHolder implements DataSource<String> {
    public final LazyStringResolver tracker = new LazyStringResolver();
    public final ByteBuffer2 sink = new ByteBuffer2();

    @Override
    public Collector getFetcher() {
        return tracker;
    }

    @Override
    public Buffer2<String> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Serializer getStore() {
        return sink;
    }
}
