package com.alvotia.internal;

import java.util.HashMap;
import java.util.Map;

/** HttpRequestClient's default header provider: a fresh map for each request, which the client fills. */
public final class DefaultHeaderProvider implements HeaderProvider {
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
