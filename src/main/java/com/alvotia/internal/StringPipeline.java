package com.alvotia.internal;

public final class StringPipeline implements DataSource<String> {
    public final DevSettingsProvider head;
    public final ByteBuffer2 tail;

    public StringPipeline(SettingsReader settingsReader) {
        this.head = new DevSettingsProvider(settingsReader);
        this.tail = new ByteBuffer2();
    }

    @Override public final Serializer getStore() { return tail; }
    @Override public final Collector getFetcher() { return head; }
    @Override public final Buffer2<String> createCollector() { return new InequalityChecker<String>(); }
    @Override public final boolean isEnabled() { return true; }
}
