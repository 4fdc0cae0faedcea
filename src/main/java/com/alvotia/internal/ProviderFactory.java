/*
 * Disabled data source for a string-list holder. A lazy name source built from the key-attestation
 * provider and executor fetches it, a JSON converter pairing two mappers serializes it, and each
 * createCollector call returns a new InequalityChecker.
 */
package com.alvotia.internal;

public final class ProviderFactory implements DataSource<StringListHolder> {
    public final LazyNameSource collector;
    public final JsonConverter<StringListHolder> serializer;

    public ProviderFactory(KeyAttestationProvider keyAttestationProvider, SafeHandlerExecutor safeHandlerExecutor) {
        this.collector = new LazyNameSource(keyAttestationProvider, safeHandlerExecutor);
        this.serializer = new JsonConverter<>(StringListJsonMapper.instance, JsonPayloadMapper.INSTANCE);
    }

    @Override // com.alvotia.internal.DataSource
    public final boolean isEnabled() {
        // Hard-coded false, regardless of its parts.
        return false;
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
    public final Buffer2<StringListHolder> createCollector() {
        return new InequalityChecker<>();
    }
}
