package com.sankuai.sailor.infra.base.network.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for request parameters and config lists.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
