package com.alvotia.internal;

public final class IntegerSourcePipeline implements ConfigSource<Integer> {
    public final IntegerSignalCollector adapter;
    public final SourceTicker ticker;

    public IntegerSourcePipeline(CgroupReader reader) {
        this.adapter = new IntegerSignalCollector(reader);
        this.ticker = new SourceTicker();
    }

    @Override
    public Collector getSource() {
        return adapter;
    }

    @Override
    public Buffer2<Integer> createMatcher() {
        return new InequalityChecker<>();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Serializer getSink() {
        return ticker;
    }
}
