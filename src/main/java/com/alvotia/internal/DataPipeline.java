/*
 * Wires an IntegerSextet data source. DhcpInfoProvider fetches values using the Wi-Fi scanner and
 * the scheduler, and a JsonConverter built from ResultMapper3 and MetricsJsonParser stores them.
 * Each createCollector call returns a new InequalityChecker, and isEnabled is fixed at false.
 */
package com.alvotia.internal;

public final class DataPipeline implements DataSource<IntegerSextet> {
    public final DhcpInfoProvider store;
    public final JsonConverter<IntegerSextet> sink;

    public DataPipeline(
            WifiScanner2 wifiScanner,
            SafeHandlerExecutor eventTaskScheduler
    ) {
        store = new DhcpInfoProvider(
                wifiScanner,
                eventTaskScheduler
        );
        sink = new JsonConverter<IntegerSextet>(
                ResultMapper3.INSTANCE,
                MetricsJsonParser.INSTANCE
        );
    }

    @Override 
    public Serializer getStore() {
        return sink;
    }

    @Override
    public Collector getFetcher() {
        return store;
    }

    @Override
    public Buffer2<IntegerSextet> createCollector() {
        return new InequalityChecker<IntegerSextet>();
    }

    @Override 
    public boolean isEnabled() {
        return false;
    }
}
