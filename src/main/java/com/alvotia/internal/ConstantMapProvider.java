/*
 * Supplies a fixed single-entry header map, built once per instance from ConfigKeys3's header name
 * and value, and returns that same map on every call.
 */
package com.alvotia.internal;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConstantMapProvider implements HeaderProvider {
    public final Map<String, String> headers = MapsKt.mapOf(TuplesKt.to(ConfigKeys3.headerName(), ConfigKeys3.headerValue()));

    @Override // com.alvotia.internal.HeaderProvider
    public final Map<String, String> getHeaders() {
        return this.headers;
    }
}
