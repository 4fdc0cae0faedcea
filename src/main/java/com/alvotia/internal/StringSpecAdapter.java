package com.alvotia.internal;

public final class StringSpecAdapter implements DataSource<String> {
    public final AndroidIdProvider source;
    public final ByteBuffer2 codec;

    public StringSpecAdapter(SettingsReader settingsReader) {
        this.source = new AndroidIdProvider(settingsReader);
        this.codec = new ByteBuffer2();
    }

    @Override
    public Serializer getStore() {
        return this.codec;
    }

    @Override
    public Collector getFetcher() {
        return this.source;
    }

    @Override
    public Buffer2<String> createCollector() {
        return new InequalityChecker<String>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
