/*
 * Wires an IntLongPair data source. TimedRequest fetches using the keystore cipher store, the
 * config and the scheduler. A JsonConverter built from PairToJson and IntLongPairParser stores the
 * values. Each createCollector call returns a new InequalityChecker, and isEnabled is fixed at
 * false.
 */
package com.alvotia.internal;

public final class SessionComponent implements DataSource<IntLongPair> {
    public final TimedRequest collector;
    public final JsonConverter<IntLongPair> store;

    public SessionComponent(
            KeyStoreCipherStore keyStoreCipherStore,
            JsonConfig jsonConfig,
            SafeHandlerExecutor eventTaskScheduler
    ) {
        collector = new TimedRequest(keyStoreCipherStore, jsonConfig, eventTaskScheduler);
        store = new JsonConverter<>(
                PairToJson.INSTANCE,
                IntLongPairParser.INSTANCE
        );
    }

    @Override public Serializer getStore() {
        return store;
    }

    @Override 
    public Collector getFetcher() {
        return collector;
    }

    @Override
    public Buffer2<IntLongPair> createCollector() {
        return new InequalityChecker<IntLongPair>();
    }

    @Override public boolean isEnabled() {
        return false;
    }
}
