package com.meituan.android.common.unionid.oneid.util;

import java.util.UUID;

/**
 * Random ids for sessions and one-off requests: 32 hex digits.
 */
public final class TempIDGenerator {

    private TempIDGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
