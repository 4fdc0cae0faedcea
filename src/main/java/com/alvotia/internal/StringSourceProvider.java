/*
 * Always-enabled data source for a single string. A NormalizedNameSource over the device-info
 * provider fetches it, a ByteBuffer2 serializes it, and each createCollector call returns a new
 * InequalityChecker.
 */
package com.alvotia.internal;

public final class StringSourceProvider implements DataSource<String> {
    public final NormalizedNameSource collector;
    public final ByteBuffer2 serializer;

    public StringSourceProvider(DeviceInfoProvider2 deviceInfoProvider2) {
        NormalizedNameSource normalizedNameSource = new NormalizedNameSource(deviceInfoProvider2);
        ByteBuffer2 byteBuffer2 = new ByteBuffer2();
        this.collector = normalizedNameSource;
        this.serializer = byteBuffer2;
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        return true;
    }

    @Override // com.alvotia.internal.DataSource
    public final Collector getFetcher() {
        return this.collector;
    }

    @Override // com.alvotia.internal.DataSource
    public final Serializer getStore() {
        return this.serializer;
    }

    @Override // com.alvotia.internal.DataSource
    public final Buffer2<String> createCollector() {
        // A new instance per call, so callers never share one.
        return new InequalityChecker<>();
    }
}
