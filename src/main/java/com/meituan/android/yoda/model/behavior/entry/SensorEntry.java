/*
 * Pooled record of one sensor reading: three axis values and elapsed milliseconds. obtain reuses a
 * spare instance from a shared pool of up to 60 or builds one, recycle zeroes the fields and
 * returns it, and toString writes "(x,y,z,timestamp)" into a reused builder, e.g.
 * "(0.1,9.8,0.3,2500)".
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public final class SensorEntry implements Recyclable {

    public float x;
    public float y;
    public float z;
    /**
     * Elapsed time relative to the collector's start, not a wall-clock time.
     */
    public long timestamp;
    public StringBuilder builder;

    public static final ObjectPool<SensorEntry> pool = new ObjectPool<>(60);

    public static void releasePool() {
        pool.recycle();
    }

    /**
     * Unlike MoveEntry.obtain, the timestamp comes last here.
     */
    public static SensorEntry obtain(float x, float y, float z, long timestamp) {
        SensorEntry element = pool.acquire();
        if (element == null) {
            element = new SensorEntry();
            element.builder = new StringBuilder();
            element.x = x;
            element.y = y;
            element.z = z;
            element.timestamp = timestamp;
        } else {
            element.x = x;
            element.y = y;
            element.z = z;
            element.timestamp = timestamp;
        }
        return element;
    }

    @Override
    public final void recycle() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.z = 0.0F;
        this.timestamp = 0L;
        builder.delete(0, this.builder.length());
        pool.release(this);
    }

    @Override
    public final String toString() {
        this.builder.delete(0, this.builder.length());
        this.builder.append("(")
            .append(this.x).append(",")
            .append(this.y).append(",")
            .append(this.z).append(",")
            .append(this.timestamp).append(")");
        // The String is copied out, so it survives later reuse of the builder.
        return this.builder.toString();
    }
}
