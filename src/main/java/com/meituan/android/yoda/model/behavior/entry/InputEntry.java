/*
 * Pooled record of a text change: the inserted text, the position it was made at and the elapsed
 * time. It lives in a merging EventQueue, where compareTo decides which queued entry a new one
 * matches and combine appends the new text to it; recycle clears everything and returns the
 * instance to a shared pool of up to 15. toString gives "(text,input,time)", e.g.
 * "(abc,input,1200)".
 */
package com.meituan.android.yoda.model.behavior.entry;

import androidx.annotation.NonNull;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.android.yoda.model.behavior.collection.EventQueue;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public final class InputEntry implements Comparable, EventQueue.Combinable<InputEntry>, Recyclable {

    /**
     * Grows as same-position entries are combined into this one.
     */
    public StringBuilder text;
    public int position;
    public long time;
    public StringBuilder builder;

    public static final ObjectPool<InputEntry> pool = new ObjectPool<>(15);

    public static void releasePool() {
        pool.recycle();
    }

    @Override
    public int compareTo(@NonNull Object other) {
        // Orders by position: 0 when equal, 1 when this position is greater, -1 when smaller; an
        // other with position -1, as set by recycle, always gives -1 and so never matches.
        int result = -1;
        if (-1 != ((InputEntry) other).position) {
            if (((InputEntry) other).position == this.position) {
                result = 0;
            } else if (((InputEntry) other).position <= this.position) {
                result = 1;
            }
        }
        return result;
    }

    public static InputEntry obtain(CharSequence text, int inputFocusPosition, long timeElapsed) {
        InputEntry element = pool.acquire();
        if (element == null) {
            element = new InputEntry();
            element.builder = new StringBuilder();
            element.text = new StringBuilder();
            element.time = 0L;
            // A null text starts as empty here.
            element.text = new StringBuilder(text == null ? "" : text);
            element.position = inputFocusPosition;
            element.time = timeElapsed;
        } else {
            // Appends onto text that recycle emptied, so the result holds only the new text.
            element.text.append(text);
            element.position = inputFocusPosition;
            element.time = timeElapsed;
        }
        return element;
    }

    @Override
    public final void combine(Recyclable item) {
        // Only the text is merged; the queued entry keeps its own position and time.
        this.text.append(((InputEntry) item).text);
    }

    @Override
    public final void recycle() {
        this.text.delete(0, this.text.length());
        // -1 marks the entry as recycled, which compareTo treats as never equal.
        this.position = -1;
        this.time = 0L;
        builder.delete(0, this.builder.length());
        pool.release(this);
    }

    @Override
    public final String toString() {
        this.builder.delete(0, this.builder.length());
        this.builder.append("(")
                .append(this.text).append(",")
                .append("input").append(",")
                .append(this.time).append(")");
        return this.builder.toString();
    }
}
