/*
 * Thread-safe, optionally bounded FIFO of recyclable entries, guarded by one read-write lock of
 * which only the write side is taken. When full, adding drops the oldest entry and recycles it
 * back to its pool; clear and drain also recycle what they remove, so any strings must be taken
 * first, as drain does. In merging mode an added item that compares equal to a queued one is
 * combined into it and then recycled instead of stored.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.interfaces.Recyclable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 队列
 */
public final class EventQueue<T> {

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * -1 means unbounded; the constructor maps zero or negative capacities to it.
     */
    public int capacity = -1;
    public final BoundedList items;
    /**
     * When true, add requires items implementing both Comparable and Combinable.
     */
    public final boolean merging;

    public EventQueue(int capacity) {
        this(capacity, false);
    }

    public EventQueue(int capacity, boolean apply) {
        this.merging = apply;
        this.capacity = capacity <= 0 ? -1 : capacity;
        this.items = new BoundedList();
    }

    public final void add(Recyclable item) {
        this.lock.writeLock().lock();
        try {
            BoundedList items = this.items;
            if (!this.merging) {
                items.addLast(item);
                return;
            }

            // Checked per call, so a wrong type fails at the first add rather than at
            // construction; finally still releases the lock.
            if (!(item instanceof Comparable) || !(item instanceof Combinable)) {
                throw new RuntimeException("you must implement interface:Combine and Comparable");
            }

            // an item equal to a queued one is merged into it instead of being appended
            Object e = null;
            Iterator<T> itr = items.iterator();
            while (itr.hasNext()) {
                Object e0 = itr.next();
                // First match wins; e.g. a new InputEntry at position 3 is merged into the queued
                // entry whose position is 3.
                if (((Comparable) item).compareTo(e0) == 0) {
                    e = e0;
                    break;
                }
            }
            if (e == null) {
                items.addLast(item);
            } else {
                ((Combinable) e).combine(item);
                // The item's text now lives in e, so the item itself goes back to its pool.
                Recyclable.Recycler.recycle(item);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public final void clear() {
        try {
            this.lock.writeLock().lock();
            this.items.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public final String[] drain() {
        String[] result;
        this.lock.writeLock().lock();
        try {
            // Strings are built under the lock before clear recycles the entries, because
            // recycling resets the fields toString reads.
            result = new String[this.items.size()];
            Iterator<T> itr = this.items.iterator();

            for (int i = 0; itr.hasNext(); ++i) {
                result[i] = itr.next().toString();
            }

            this.items.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
        return result;
    }

    public interface Combinable<T> {
        void combine(Recyclable item);
    }

    /**
     * Overrides addLast, removeFirst and clear so that bounding and recycling happen inside the
     * list itself.
     */
    private final class BoundedList extends LinkedList {
        private BoundedList() {

        }

        @Override
        public final void addLast(Object e) {
            if (EventQueue.this.capacity != -1) {
                while (true) {
                    // Evicts from the head until there is room: with capacity 15 and 15 items, the
                    // oldest is removed and recycled, then the new one makes 15 again.
                    if (this.size() < EventQueue.this.capacity) {
                        break;
                    }
                    this.removeFirst();
                }
            }
            super.addLast(e);
        }

        @Override
        public final Object removeFirst() {
            Object first = super.removeFirst();
            if (first instanceof Recyclable) {
                ((Recyclable) first).recycle();
            }
            return first;
        }

        @Override
        public final void clear() {
            // Only the first element's type is checked; the list is assumed to hold one kind of
            // entry.
            if (this.size() > 0 && this.get(0) instanceof Recyclable) {
                Iterator itr = this.iterator();
                while (itr.hasNext()) {
                    Object item = itr.next();
                    ((Recyclable) item).recycle();
                }
            }
            super.clear();
        }
    }
}
