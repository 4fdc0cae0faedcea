package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * One key/value pair as it crosses into the native engine.
 */
@Keep
public class StringStringPair {
    public final String key;
    public final String value;

    public StringStringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The map's entries as pairs, in the map's order; an absent map gives no pairs. */
    public static StringStringPair[] Convert(Map<String, String> params) {
        if (params == null) {
            return new StringStringPair[0];
        }
        StringStringPair[] pairs = new StringStringPair[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[i++] = new StringStringPair(entry.getKey(), entry.getValue());
        }
        return pairs;
    }
}
