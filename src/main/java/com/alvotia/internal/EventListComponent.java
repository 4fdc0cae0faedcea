/*
 * Wires a data source for lists of ScanRecord. A WifiScanner fetches the records, using the
 * config, scheduler, cached event store and enabled gate. A JsonListSerializer writes them under
 * the event-list key, and a ListMatcher built on the similarity checker serves as the collector.
 * isEnabled is fixed at false.
 */
package com.alvotia.internal;

import java.util.List;

public final class EventListComponent implements DataSource<List<? extends ScanRecord>> {
    public final WifiScanner source;
    public final JsonListSerializer<ScanRecord> sink;
    public final ListMatcher reporter;

    public EventListComponent(
            JsonConfig jsonConfig,
            SafeHandlerExecutor eventTaskScheduler,
            CachedEventStore cachedEventStore,
            EnabledGate enabledGate,
            ScanSimilarityChecker scanSimilarityFilter
    ) {
        source = new WifiScanner(
                jsonConfig,
                eventTaskScheduler,
                cachedEventStore,
                enabledGate
        );
        sink = new JsonListSerializer<ScanRecord>(
                ResultMapper.INSTANCE,
                ResultDecoder.INSTANCE,
                ConfigKeys3.getEventListKey()
        );
        reporter = new ListMatcher(scanSimilarityFilter);
    }

    @Override
    public Serializer getStore() {
        return sink;
    }

    @Override 
    public Collector getFetcher() {
        return source;
    }

    /**
     * Unlike the components that build a new InequalityChecker on each call, this returns the one
     * ListMatcher made in the constructor, so every caller shares that instance.
     */
    @Override
    public Buffer2 createCollector() {
        return reporter;
    }

    @Override public boolean isEnabled() {
        return false;
    }
}
