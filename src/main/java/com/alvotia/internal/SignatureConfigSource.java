package com.alvotia.internal;

/**
 * Always-enabled config source for the app's signature hash. getChannel returns a new
 * InequalityChecker on every call.
 */
public final class SignatureConfigSource implements ConfigSource<String> {

    public final SignatureHashProvider signatureProvider;
    public final ByteBuffer2 buffer;

    public SignatureConfigSource(final PackageInfoProvider packageInfo) {
        this.signatureProvider = new SignatureHashProvider(packageInfo);
        this.buffer = new ByteBuffer2();
    }

    @Override
    public Collector getCollector() {
        return signatureProvider;
    }

    @Override
    public Buffer2<String> getChannel() {
        return new InequalityChecker<>();
    }

    @Override
    public Serializer getSerializer() {
        return buffer;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
