package com.alvotia.internal;

public final class StringConfigSource implements ConfigSource<String> {

    public final ProviderNameFetcher source;
    public final ByteBuffer2 queue;

    public StringConfigSource(DisplayInfo displayInfo) {
        this.source = new ProviderNameFetcher(displayInfo);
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
        return true;
    }
}
