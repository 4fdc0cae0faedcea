package com.alvotia.internal;

public final class StringSource implements ConfigSource<String> {

    public final LocationCollector2 stringEncoder;
    public final ByteBuffer2 holder;

    public StringSource(LocationSource source) {

        this.stringEncoder = new LocationCollector2(source);
        this.holder = new ByteBuffer2();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Serializer getCollector() {
        return this.holder;
    }

    @Override
    public final Collector getSource() {
        return this.stringEncoder;
    }

    @Override
    public final Buffer2<String> createHolder() {
        return new InequalityChecker<>();
    }
}
