package com.alvotia.internal;

public final class StringFlag implements ConfigSource<String> {

    public final StringCache source;
    public final ByteBuffer2 queue;

    public StringFlag(StringCache stringCache) {
        this.source = stringCache;
        this.queue = new ByteBuffer2();
    }

    @Override
    public final Serializer serializer() {
        return this.queue;
    }

    @Override
    public final Collector configHolder() {
        return this.source;
    }

    @Override
    public final Buffer2<String> channelHolder() {
        return new InequalityChecker<String>();
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }
}
