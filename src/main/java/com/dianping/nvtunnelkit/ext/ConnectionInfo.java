/*
 * Immutable holder of a type, timestamp and tag, set once and readable through public final fields
 * or getters.
 */
package com.dianping.nvtunnelkit.ext;

public final class ConnectionInfo {
    public final String tag;
    public final long timestamp;
    public final int type;

    /**
     * Takes type first and tag last, the reverse of the field declaration order.
     */
    public ConnectionInfo(int type, long timestamp, String tag) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.type = type;
    }

    public final String getTag() {
        return this.tag;
    }

    public final int getType() {
        return this.type;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
