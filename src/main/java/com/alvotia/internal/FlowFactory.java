package com.alvotia.internal;

public final class FlowFactory {
    public final FeatureFlagConfig scheduler;
    public final Clock config;

    public FlowFactory(FeatureFlagConfig featureFlagScheduler, Clock configService) {
        this.scheduler = featureFlagScheduler;
        this.config = configService;
    }

    public <T> CachedItem<T> createRequest(String key, Buffer2<T> dataSource, Serializer<T> dataStore) {
        final FeatureFlagConfig featureFlagScheduler = this.scheduler;
        final Clock configService = this.config;
        return new CachedItem<T>(key, dataSource, dataStore, featureFlagScheduler, configService, new ServiceKeys(key));
    }
}
