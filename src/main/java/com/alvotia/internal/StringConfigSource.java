/*
 * String DataSource. A ProviderNameFetcher built on the given DisplayInfo is the fetcher and a
 * ByteBuffer2 created here is the store. Each createCollector call returns a new
 * InequalityChecker, and isEnabled always returns true.
 */
package com.alvotia.internal;

public final class StringConfigSource implements DataSource<String> {

    public final ProviderNameFetcher source;
    public final ByteBuffer2 queue;

    public StringConfigSource(DisplayInfo displayInfo) {
        this.source = new ProviderNameFetcher(displayInfo);
        this.queue = new ByteBuffer2();
    }

    @Override
    public final Serializer getStore() {
        return this.queue;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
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
