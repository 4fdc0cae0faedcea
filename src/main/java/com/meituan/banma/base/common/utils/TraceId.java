/*
 * Produces a random decimal trace id from a fresh UUID.
 */
package com.meituan.banma.base.common.utils;

import java.util.UUID;

public class TraceId {
    public static final String TAG = "M-TraceId";

    public static final String getTraceId() {
        UUID uuid = UUID.randomUUID();
        // XOR folds the 128 bits into one signed long, so the id may start with a minus sign.
        long randomNum = uuid.getLeastSignificantBits() ^ uuid.getMostSignificantBits();
        return String.valueOf(randomNum);

    }
}
