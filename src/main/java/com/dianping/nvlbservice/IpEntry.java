package com.dianping.nvlbservice;

/**
 * One server address of the built-in IP table, with the bit flags (NvTypeMappings.typeToBitFlag)
 * of the tunnel types it serves.
 */
public final class IpEntry {

    public final String ip;
    private final int flags;

    public IpEntry(String ip, int flags) {
        this.ip = ip;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
