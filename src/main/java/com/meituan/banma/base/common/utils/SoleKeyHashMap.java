/*
 * A HashMap whose put throws on a key already present, but only while the app runs as a debug
 * build.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.banma.base.common.CommonAgent;

import java.util.HashMap;

public class SoleKeyHashMap<K, V> extends HashMap<K, V> {
    @Override
    public V put(K k, V v) {
        if (containsKey(k)) {
            // Outside debug builds the duplicate falls through and replaces the old value; a key
            // mapped to null also counts as present.
            if (AppUtils.isDebug(CommonAgent.getApplication().getApplicationContext())) {
                throw new IllegalArgumentException("the same key is existed");
            }
        }
        return super.put(k, v);
    }
}
