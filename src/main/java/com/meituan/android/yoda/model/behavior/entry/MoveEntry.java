/*
 * Pooled record of one touch sample: raw screen x and y, the pointer count and elapsed
 * milliseconds. obtain takes a spare instance from a shared pool of up to 60 or builds one,
 * recycle zeroes the fields and hands it back, and toString writes "(x,y,pointerCount,timestamp)"
 * into a reused builder, e.g. "(100.0,250.5,1,3400)".
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public final class MoveEntry implements Recyclable {

    public float x;
    public float y;
    public int pointerCount;
    /**
     * Elapsed time relative to the collector's start, not a wall-clock time.
     */
    public long timestamp;
    public StringBuilder builder;

    public static final ObjectPool<MoveEntry> pool = new ObjectPool<>(60);

    public static void releasePool() {
        pool.recycle();
    }

    /**
     * Parameter order is timestamp, pointer count, x, y, unlike the field order toString prints.
     */
    public static MoveEntry obtain(long timestamp, int pointerCount, float x, float y) {
        MoveEntry oldElement = pool.acquire();
        if (oldElement == null) {
            oldElement = new MoveEntry();
            oldElement.builder = new StringBuilder();
            oldElement.x = x;
            oldElement.y = y;
            oldElement.pointerCount = pointerCount;
            oldElement.timestamp = timestamp;
        } else {
            oldElement.x = x;
            oldElement.y = y;
            oldElement.pointerCount = pointerCount;
            oldElement.timestamp = timestamp;
        }
        return oldElement;
    }

    @Override
    public final void recycle() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.pointerCount = 0;
        this.timestamp = 0L;
        // The builder is kept and only emptied, so a pooled entry reuses its buffer.
        builder.delete(0, this.builder.length());
        pool.release(this);
    }

    @Override
    public final String toString() {
        this.builder.delete(0, this.builder.length());
        this.builder.append("(")
                .append(this.x).append(",")
                .append(this.y).append(",")
                .append(this.pointerCount).append(",")
                .append(this.timestamp).append(")");
        return this.builder.toString();
    }
}
