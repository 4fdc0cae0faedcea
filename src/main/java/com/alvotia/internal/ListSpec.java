package com.alvotia.internal;

import java.util.List;

public final class ListSpec implements DataSource<List<? extends TimedKey>> {
    public final ListEquality<TimedKey> queue;
    public final ListChannel dataSource;
    public final JsonListSerializer<TimedKey> cache;

    public ListSpec(SafeHandlerExecutor safeHandler, PhoneStateHistory phoneCalls) {
        this.dataSource = new ListChannel(safeHandler, phoneCalls);
        this.cache = new JsonListSerializer<>(RecordJsonEncoder.INSTANCE, EventParser.INSTANCE, ConfigKeys3.create());
        this.queue = new ListEquality<>();
    }

    @Override // com.alvotia.internal.DataSource
    public Serializer getStore() {
        return this.cache;
    }

    @Override // com.alvotia.internal.DataSource
    public Collector getFetcher() {
        return this.dataSource;
    }

    @Override // com.alvotia.internal.DataSource
    public Buffer2 createCollector() {
        return this.queue;
    }

    @Override // com.alvotia.internal.DataSource
    public boolean isEnabled() {
        return false;
    }
}
