package com.alvotia.internal;

public final class StringFlow implements ConfigSource<String> {

    public final BootIdProvider reader;
    public final ByteBuffer2 buffer;

    public StringFlow(
        SettingsReader settingsRepository
    ) {
        this.reader = new BootIdProvider(settingsRepository);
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
