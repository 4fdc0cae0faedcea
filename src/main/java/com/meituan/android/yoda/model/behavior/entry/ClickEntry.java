/*
 * Pooled record of one click: raw screen x and y, the target view's class name and an index taken
 * from the view. obtain reuses a pooled instance when one exists, recycle resets the fields and
 * returns the instance to a shared pool of up to 15, and toString formats into a reused builder as
 * "(x,y,target,index)", e.g. "(10.5,20.0,android.widget.Button,7)".
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public final class ClickEntry implements Recyclable {

    public float x;
    public float y;
    public String target;
    public int index;
    /**
     * Owned by the entry and reused by each toString, so formatting does not allocate a new
     * builder per call.
     */
    public StringBuilder builder;

    /**
     * Shared by all instances; releasePool empties it.
     */
    public static final ObjectPool<ClickEntry> pool = new ObjectPool<>(15);

    public static void releasePool() {
        pool.recycle();
    }

    public static ClickEntry obtain(float x, float y, String target, int index) {
        ClickEntry element = pool.acquire();
        if (element == null) {
            element = new ClickEntry();
            element.builder = new StringBuilder();
            element.x = x;
            element.y = y;
            element.target = target;
            element.index = index;
        } else {
            element.x = x;
            element.y = y;
            element.target = target;
            element.index = index;
        }

        return element;
    }

    @Override
    public final void recycle() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.target = null;
        this.index = 0;
        builder.delete(0, this.builder.length());
        pool.release(this);
    }

    @Override
    public final String toString() {
        this.builder.delete(0, this.builder.length());
        this.builder.append("(")
                .append(this.x).append(",")
                .append(this.y).append(",")
                .append(this.target).append(",")
                .append(this.index).append(")");
        // Returns a separate String, so the result stays valid after the builder is reused or the
        // entry recycled.
        return this.builder.toString();
    }
}
