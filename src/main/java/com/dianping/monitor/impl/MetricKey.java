/*
 * Key of a metric name and tag, where a null tag is stored as an empty string, so new
 * MetricKey("a", null) equals new MetricKey("a", "").
 */
package com.dianping.monitor.impl;

public final class MetricKey {
    public final String name;
    public final String tag;

    public MetricKey(String name, String tag) {
        this.name = name;
        this.tag = tag != null ? tag : "";
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof MetricKey) {
            MetricKey param = (MetricKey)o;
            // Compares the two keys' name, "-11-" and tag joined into one string.
            return (param.name + "-11-" + param.tag).equals(name + "-11-" + tag);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = name;
        if (str != null) {
            // Adds the tag and name hashes to 11; a null name gives -1.
            return 11 + tag.hashCode() + str.hashCode();
        }
        return -1;
    }
}
