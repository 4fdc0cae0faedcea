/*
 * Gives a priority for each name from a map that can be swapped as a whole.
 */
package com.sankuai.xm.monitor.trace.rule;

import java.util.HashMap;

public final class PriorityRule extends BaseRule {
    public volatile HashMap<String, Integer> values = new HashMap<>();

    /**
     * Names missing from the map, or mapped to null, get the default of 100.
     */
    public final int getPriority(String name) {
        Integer priority = values.get(name);
        if (priority == null) return 100;
        return priority;
    }

    /**
     * Replaces the reference to the map rather than merging entries; volatile makes the new map
     * visible to readers on other threads.
     */
    public final void setValues(HashMap<String, Integer> values) {
        this.values = values;
    }
}
