package com.meituan.android.yoda.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The verification requests in progress, by request code.
 */
public final class RequestStore {
    private static final Map<String, VerifyData> REQUESTS = new ConcurrentHashMap<>();

    private RequestStore() {
    }

    public static VerifyData get(String requestCode) {
        return requestCode == null ? null : REQUESTS.get(requestCode);
    }

    public static void put(String requestCode, VerifyData data) {
        REQUESTS.put(requestCode, data);
    }

    public static void clear() {
        REQUESTS.clear();
    }
}
