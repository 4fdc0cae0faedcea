/*
 * A string DataSource, always enabled, that fetches through a SignatureHashProvider over package
 * info, creates a new InequalityChecker per call, and stores through one shared ByteBuffer2.
 */
package com.alvotia.internal;

public final class SignatureConfigSource implements DataSource<String> {

    public final SignatureHashProvider signatureProvider;
    public final ByteBuffer2 buffer;

    public SignatureConfigSource(final DeviceCollector packageInfo) {
        this.signatureProvider = new SignatureHashProvider(packageInfo);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public Collector getFetcher() {
        return signatureProvider;
    }

    @Override
    public Buffer2<String> createCollector() {
        // Each call returns a fresh checker; nothing is shared between callers.
        return new InequalityChecker<>();
    }

    @Override
    public Serializer getStore() {
        return buffer;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
