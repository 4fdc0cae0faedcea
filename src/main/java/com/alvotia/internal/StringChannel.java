package com.alvotia.internal;

public final class StringChannel implements ConfigSource<String> {

    public final PayloadCollector reader;
    public final ByteBuffer2 buffer;

    public StringChannel(
        DisplayInfo advertisingManager
    ) {
        this.reader = new PayloadCollector(advertisingManager);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public final Buffer2<String> createBuffer() {
        return new InequalityChecker<>();
    }

    @Override
    public final Serializer getSerializer() {
        return this.buffer;
    }

    @Override
    public final Collector getCollector() {
        return this.reader;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
