/*
 * Visitor that copies each key–value pair into a caller-supplied map; a key seen with several
 * values keeps only the last one visited.
 */
package com.sankuai.statictunnel.upload;

import java.util.HashMap;

import com.sankuai.statictunnel.common.StringListMap.EntryVisitor;

public final class MapEntryCollector implements EntryVisitor {
    public final HashMap<String, String> entries;

    public MapEntryCollector(HashMap<String, String> entries) {
        this.entries = entries;
    }

    @Override
    public final void accept(String key, String value) {
        entries.put(key, value);
    }
}
