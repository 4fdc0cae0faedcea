package com.obdarel.sdk.pri_mini;

import java.util.HashMap;

/**
 * Simple map from int key to a long, backed by a HashMap.
 */
public final class LongValueMap
{
    public static final HashMap values = new HashMap<>();

    public static void put(int key, long val)
    {
        // Key and value are boxed; putting a key that is already present overwrites its value. The
        // map is not synchronized.
        values.put(key, val);
    }
}
