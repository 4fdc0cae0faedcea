package com.alvotia.internal;

public final class IntegerSourcePipeline implements DataSource<Integer> {
    public final IntegerSignalCollector adapter;
    public final SourceTicker ticker;

    public IntegerSourcePipeline(CgroupReader reader) {
        this.adapter = new IntegerSignalCollector(reader);
        this.ticker = new SourceTicker();
    }

    @Override
    public Collector getFetcher() {
        return adapter;
    }

    @Override
    public Buffer2<Integer> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Serializer getStore() {
        return ticker;
    }
}
