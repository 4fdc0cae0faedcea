/*
 * Exposes a string DataSource. Its values come from a BootIdProvider built on a SettingsReader and
 * are kept in a ByteBuffer2. A fresh InequalityChecker is created for each collector, and the
 * source is always enabled.
 */
package com.alvotia.internal;

public final class StringFlow implements DataSource<String> {

    public final BootIdProvider reader;
    public final ByteBuffer2 buffer;

    public StringFlow(
        SettingsReader settingsRepository
    ) {
        this.reader = new BootIdProvider(settingsRepository);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public final Buffer2<String> createCollector() {
        // Each call returns a new instance, so collectors share no comparison state.
        return new InequalityChecker<>();
    }

    @Override
    public final Serializer getStore() {
        return this.buffer;
    }

    @Override
    public final Collector getFetcher() {
        return this.reader;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
