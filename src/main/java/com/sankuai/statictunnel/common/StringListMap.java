/*
 * Groups string values under string keys, appending each value to its key's list in call order. It
 * can walk every key–value pair through a visitor or render them as one line of text. Keys come
 * out in HashMap order, which is not fixed.
 */
package com.sankuai.statictunnel.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个key对应一个List, 容纳该key下的所有value
 */
public final class StringListMap {
    public final HashMap<String, List<String>> entries;

    public StringListMap() {
        entries = new HashMap<>();
    }

    public final void add(String key, String value) {
        List<String> values = entries.get(key);
        if (values == null) {
            values = new ArrayList<>();
        }
        values.add(value);
        entries.put(key, values);
    }

    public final void addAll(String key, List<String> values) {
        List<String> entry = entries.get(key);
        if (entry == null) {
            // Stores the caller's list itself, so later add calls for this key append to it; a
            // null list is kept and skipped when iterating.
            entries.put(key, values);
        } else {
            entry.addAll(values);
            entries.put(key, entry);
        }
    }

    public final void forEachEntry(final EntryVisitor visitor) {
        for (String key : entries.keySet()) {
            List<String> values = entries.get(key);
            if (values == null) {
                continue;
            }

            for (String value : values) {
                visitor.accept(key, value);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for (String key : entries.keySet()) {
            List<String> values = entries.get(key);
            if (values == null) {
                continue;
            }

            for (String value : values) {
                // Example: key a with values 1 and 2 gives "a:1 / a:2 / ", always ending in the
                // separator.
                builder.append(key).append(":").append(value).append(" / ");
            }
        }
        return builder.toString();
    }

    public interface EntryVisitor {
        void accept(String key, String value);
    }
}
