/*
 * Wires a data source for string maps. EnvironmentProvider fetches from the config source and the
 * JSON config, and JsonMapCodec stores under the string-map key. Each createCollector call returns
 * a new InequalityChecker, and isEnabled is fixed at true.
 */
package com.alvotia.internal;

import java.util.Map;

public final class StringMapComponent implements DataSource<Map<String, ? extends String>> {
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
    public Serializer getStore() {
        return sink;
    }

    @Override
    public Collector getFetcher() {
        return source;
    }

    @Override
    public Buffer2<Map<String, String>> createCollector() {
        return new InequalityChecker<Map<String, String>>();
    }

    @Override public boolean isEnabled() {
        return true;
    }
}
