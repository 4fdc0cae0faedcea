package com.alvotia.internal;

public final class CounterProvider implements DataSource<Integer> {

    public final PeriodicTriggerState2 timer;
    public final CounterDocument collector;

    public CounterProvider(SafeHandlerExecutor provider, PhoneStateHistory executor) {
        this.timer = new PeriodicTriggerState2(provider, executor);
        this.collector = new CounterDocument();
    }

    @Override
    public final ValueDocument getDocument() {
        return this.collector;
    }

    @Override
    public final ConfigHolder2 getChannel() {
        return this.timer;
    }

    @Override
    public final Buffer2<Integer> createCollector() {
        return new InequalityChecker<>();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
