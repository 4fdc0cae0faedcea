/*
 * Declares a linked node with label, int, float and timestamp fields; the static pool head, lock
 * and size are shared by all nodes.
 */
package com.obdarel.sdk.pri_mini;

/**
 * Node in a pooled linked list.
 */
public final class PoolEntry
{

    public String label;
    public int offset;
    public int count;
    public int limit;
    public float xScale;
    public float yScale;
    public long lastUsed;
    public PoolEntry next;

    public static PoolEntry pool;

    public static final Object poolLock;

    public static int poolSize;

    static {
        poolLock = new Object();
    }
}
