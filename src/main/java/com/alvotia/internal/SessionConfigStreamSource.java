package com.alvotia.internal;

/**
 * Source of {@link SessionConfig2} values provided by a {@link ResultProvider2}.
 */
public final class SessionConfigStreamSource implements DataSource<SessionConfig2> {

    public final ResultProvider2 source;
    public final JsonConverter<SessionConfig2> flow;

    public SessionConfigStreamSource(final NetworkMonitor client, final SafeHandlerExecutor reporter) {
        super();
        this.source = new ResultProvider2(client, reporter);
        // Values are written with WtConverter and read back with SessionConfig2Parser.
        this.flow = new JsonConverter<SessionConfig2>(WtConverter.INSTANCE,
            SessionConfig2Parser.INSTANCE);
    }

    @Override
    public final Buffer2<SessionConfig2> createCollector() {
        // Returns a new InequalityChecker on every call, so callers never share sink state.
        return new InequalityChecker<SessionConfig2>();
    }

    @Override
    public final boolean isEnabled() {
        // Not shared, unlike the string and long sources.
        return false;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }

    @Override
    public final Serializer getStore() {
        return this.flow;
    }
}
