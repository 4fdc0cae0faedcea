package com.alvotia.internal;

public final class StringPipeline implements ConfigSource<String> {
    public final DevSettingsProvider head;
    public final ByteBuffer2 tail;

    public StringPipeline(SettingsReader settingsReader) {
        this.head = new DevSettingsProvider(settingsReader);
        this.tail = new ByteBuffer2();
    }

    @Override public final Serializer serializer() { return tail; }
    @Override public final Collector holder() { return head; }
    @Override public final Buffer2<String> buffer() { return new InequalityChecker<String>(); }
    @Override public final boolean isReady() { return true; }
}
