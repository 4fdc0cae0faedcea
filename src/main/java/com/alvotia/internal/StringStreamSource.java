/*
 * Pairs a FileLinesProvider fetcher with a ListSink store seeded with ConfigKeys3.defaults(). The
 * source is always enabled. Unlike sources that build a collector on each call, createCollector
 * returns the one ListEquality created in the constructor, so every caller shares that instance.
 */
package com.alvotia.internal;

import java.util.List;

/**
 * Source of string lists collected by a {@link FileLinesProvider}.
 */
public final class StringStreamSource implements DataSource<List<? extends String>> {

    public final FileLinesProvider source;

    public final ListSink flow;

    public final ListEquality<String> holder;

    public StringStreamSource(final SettingsKeys persistent, final ProcReader pref) {
        super();
        this.source = new FileLinesProvider(persistent, pref);
        this.flow = new ListSink(ConfigKeys3.defaults());
        this.holder = new ListEquality<String>();
    }

    @Override
    public final Serializer getStore() {
        return this.flow;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Buffer2 createCollector() {
        return this.holder;
    }

    @Override
    public final Collector getFetcher() {
        return this.source;
    }
}
