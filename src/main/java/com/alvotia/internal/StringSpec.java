package com.alvotia.internal;

public final class StringSpec implements DataSource<String> {
    public final StayAwakeSetting reader;
    public final ByteBuffer2 codec;

    public StringSpec(SettingsReader settingsReader) {
        this.reader = new StayAwakeSetting(settingsReader);
        this.codec = new ByteBuffer2();
    }

    @Override
    public Serializer getCodec() {
        return this.codec;
    }

    @Override
    public Collector getSource() {
        return this.reader;
    }

    @Override
    public Buffer2<String> createSerializer() {
        return new InequalityChecker<String>();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
