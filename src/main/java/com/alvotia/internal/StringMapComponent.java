package com.alvotia.internal;

import java.util.Map;

/**
 * Persisted source for a string map read through the environment provider and written under the
 * string map key.
 */
public final class StringMapComponent implements ConfigSource<Map<String, ? extends String>> {
    public final EnvironmentProvider source;
    public final JsonMapCodec sink;

    public StringMapComponent(
            ConfigSource2 configSource,
            JsonConfig jsonConfig
    ) {
        source = new EnvironmentProvider(
                configSource,
                jsonConfig
        );
        sink = new JsonMapCodec(ConfigKeys3.getStringMapKey());
    }

    @Override
    public Serializer serializer() {
        return sink;
    }

    @Override
    public Collector collector() {
        return source;
    }

    @Override
    public Buffer2<Map<String, String>> buffer() {
        // A new checker per call, so no comparison state carries over.
        return new InequalityChecker<Map<String, String>>();
    }

    @Override public boolean shouldPersist() {
        return true;
    }
}
