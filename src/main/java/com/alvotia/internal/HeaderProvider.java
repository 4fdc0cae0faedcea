package com.alvotia.internal;

import java.util.Map;

/** The headers of a request to the SDK's back end when its caller gives none; HttpRequestClient adds its own to them. */
public interface HeaderProvider {
    Map<String, String> getHeaders();
}
