package com.alvotia.internal;

import java.util.Map;

import kotlin.o;

public final class ConstantMapProvider implements HeaderProvider {
    /**
     * A single-entry header map, built once per instance and returned on every call.
     */
    public final Map<String, String> headers = kotlin.collections.a0.O(o.a(ConfigKeys3.headerName(), ConfigKeys3.headerValue()));

    @Override // com.alvotia.internal.HeaderProvider
    public final Map<String, String> getHeaders() {
        return this.headers;
    }
}
