package com.alvotia.internal;

public final class StringSpec implements DataSource<String> {
    public final StayAwakeSetting reader;
    public final ByteBuffer2 codec;

    public StringSpec(SettingsReader settingsReader) {
        this.reader = new StayAwakeSetting(settingsReader);
        this.codec = new ByteBuffer2();
    }

    @Override
    public Serializer getStore() {
        return this.codec;
    }

    @Override
    public Collector getFetcher() {
        return this.reader;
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
