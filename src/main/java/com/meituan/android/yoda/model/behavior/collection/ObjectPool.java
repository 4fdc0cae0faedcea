/*
 * Fixed-size stack of spare objects for reuse: acquire pops the most recently released one or
 * returns null when empty, and release pushes one unless it is already present or the stack is
 * full. recycle discards the whole stack; the next acquire or release allocates an empty array, so
 * objects pooled before are let go and later ones are pooled again.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.interfaces.Recyclable;

public final class ObjectPool<T> implements Recyclable {

    public int maxSize;
    /**
     * Index of the top occupied slot; -1 when empty.
     */
    public int topIndex;
    public Object[] elements;

    public ObjectPool(int max) {
        this.maxSize = 4;
        this.topIndex = -1;
        // Negative sizes become 0, giving a pool that never stores anything.
        if (max <= 0) {
            max = 0;
        }

        this.maxSize = max;
        this.elements = new Object[this.maxSize];
    }

    public final T acquire() {
        T result;
        if (this.elements == null) {
            this.elements = new Object[this.maxSize];
            this.topIndex = -1;
        }

        if (this.topIndex >= 0) {
            Object[] elements = this.elements;
            int top = this.topIndex;
            result = (T) elements[top];
            // The slot is cleared so the pool keeps no reference to an object it has handed out.
            elements[top] = null;
            this.topIndex = top - 1;
        } else {
            result = null;
        }

        return result;
    }

    public final void release(Recyclable element) {
        if (this.elements == null) {
            this.elements = new Object[this.maxSize];
            this.topIndex = -1;
        }

        // skip elements that are already pooled
        int i = 0;
        // Identity scan over slots 0..topIndex keeps one object from being pooled twice and later
        // handed to two callers.
        for (int length = topIndex; i <= length; ++i) {
            if (this.elements[i] == element) {
                return;
            }
        }

        if (this.elements == null) {
            this.elements = new Object[this.maxSize];
            this.topIndex = -1;
        }

        // A full pool ignores the element; with size 15 and topIndex 14 it is simply left for the
        // garbage collector.
        if (topIndex < elements.length - 1) {
            ++topIndex;
            this.elements[this.topIndex] = element;
        }
    }

    @Override
    public final void recycle() {
        this.elements = null;
        this.topIndex = -1;
    }
}
