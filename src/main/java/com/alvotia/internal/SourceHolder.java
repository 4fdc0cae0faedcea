package com.alvotia.internal;

public final class SourceHolder implements ConfigSource<String> {
    public final LazyStringResolver tracker = new LazyStringResolver();
    public final ByteBuffer2 sink = new ByteBuffer2();

    @Override
    public Collector getSource() {
        return tracker;
    }

    @Override
    public Buffer2<String> createMatcher() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Serializer getSink() {
        return sink;
    }
}
