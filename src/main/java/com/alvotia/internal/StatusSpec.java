package com.alvotia.internal;

public final class StatusSpec implements DataSource<LongPair3> {
    public final RequestController source;
    public final JsonConverter<LongPair3> codec;

    public StatusSpec(JsonConfig windowObserver, SafeHandlerExecutor safeHandler, ChecksumTracker lifecycleProvider) {
        this.source = new RequestController(windowObserver, safeHandler, lifecycleProvider);
        this.codec = new JsonConverter<LongPair3>(TimestampJsonMapper.INSTANCE, LongPairParser.INSTANCE);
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
    public Buffer2<LongPair3> createCollector() {
        return new InequalityChecker<LongPair3>();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
