/*
 * HPACK dynamic table: it keeps recently used header fields in a circular array bounded by a byte
 * budget. add writes at writeIndex and evicts from readIndex until the new field fits. getEntry
 * counts back from the newest entry, so index 1 is the field added last. tableSize holds the
 * summed HeaderField.size of the live entries. setMaxSize shrinks the contents to a new budget and
 * resizes the array, keeping the entries in oldest-first order.
 */
package com.dianping.nvnetwork.tnold.zip.hpack;

public final class DynamicTable {
    /**
     * Ring buffer in which a null slot is empty; its length is derived from maxSize in setMaxSize.
     */
    public HeaderField[] entries;
    /**
     * Slot of the oldest live entry, where eviction happens.
     */
    public int readIndex;
    /**
     * Sum of size() over the live entries, in bytes, including the 32-byte overhead of each entry.
     */
    public int tableSize;
    /**
     * Slot the next add writes to.
     */
    public int writeIndex;
    /**
     * Starting at -1 keeps the constructor's setMaxSize(4096) from returning early on an unchanged
     * value.
     */
    public int maxSize = -1;

    public DynamicTable() {
        setMaxSize(4096);
    }

    public final void add(HeaderField headerField) {
        int size = headerField.size();
        int limit = this.maxSize;
        // A field larger than the whole budget empties the table and is not stored.
        if (size > limit) {
            clear();
            return;
        }
        while (true) {
            int currentSize = this.tableSize;
            // Evicts the oldest entries until tableSize plus the new size fits; e.g. with maxSize
            // 100, tableSize 80 and a new size of 40, eviction stops once tableSize is 60 or less.
            if ((size + currentSize) - limit <= 0) {
                break;
            }
            evictOldest();
        }
        HeaderField[] entryArray = this.entries;
        int index = this.writeIndex;
        this.writeIndex = index + 1;
        entryArray[index] = headerField;
        this.tableSize = headerField.size() + this.tableSize;
        // Wraps the write cursor back to slot 0 at the end of the array.
        if (this.writeIndex == this.entries.length) {
            this.writeIndex = 0;
        }
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    /**
     * Nulls each live slot from readIndex up to writeIndex, following the wrap, then resets both
     * cursors and the byte count to zero.
     */
    public final void clear() {
        while (true) {
            int index = this.readIndex;
            if (index != this.writeIndex) {
                HeaderField[] entryArray = this.entries;
                entryArray[index] = null;
                this.readIndex = index + 1;
                if (this.readIndex == entryArray.length) {
                    this.readIndex = 0;
                }
            } else {
                this.writeIndex = 0;
                this.readIndex = 0;
                this.tableSize = 0;
                return;
            }
        }
    }

    public final HeaderField getEntry(int index) {
        // The index is 1-based and counts from the newest entry; with writeIndex 2 on an 8-slot
        // ring, index 3 gives position -1, which wraps to slot 7.
        if (index > 0 && index <= getEntryCount()) {
            int position = this.writeIndex - index;
            if (position < 0) {
                HeaderField[] entryArray = this.entries;
                return entryArray[position + entryArray.length];
            }
            return this.entries[position];
        }
        throw new IndexOutOfBoundsException();
    }

    public final int getEntryCount() {
        int write = this.writeIndex;
        int read = this.readIndex;
        // After a wrap (write < read) the count is the tail from read plus the head before write;
        // e.g. length 8, read 6 and write 2 give 4.
        return write < read ? (this.entries.length - read) + write : write - read;
    }

    public final void evictOldest() {
        HeaderField[] entryArray = this.entries;
        int index = this.readIndex;
        HeaderField headerField = entryArray[index];
        // An empty slot at readIndex means there is nothing to evict, so the call returns without
        // changes.
        if (headerField == null) {
            return;
        }
        this.tableSize -= headerField.size();
        HeaderField[] currentEntries = this.entries;
        int oldest = this.readIndex;
        this.readIndex = oldest + 1;
        currentEntries[oldest] = null;
        if (this.readIndex == currentEntries.length) {
            this.readIndex = 0;
        }
    }

    public final void setMaxSize(int capacity) {
        // A negative capacity throws IllegalArgumentException, and an unchanged capacity returns
        // without resizing.
        if (capacity >= 0) {
            if (this.maxSize == capacity) {
                return;
            }
            this.maxSize = capacity;
            // Zero empties the table; otherwise the oldest entries are evicted until the stored
            // bytes fit the new capacity.
            if (capacity == 0) {
                clear();
            } else {
                while (this.tableSize > capacity) {
                    evictOldest();
                }
            }
            // every entry takes at least 32 bytes, so this bounds the entry count
            int slots = capacity / 32;
            // Rounds up: capacity 100 gives 3 slots plus 1 for the remainder, so 4.
            if (capacity % 32 != 0) {
                slots++;
            }
            HeaderField[] entryArray = this.entries;
            // The array is reallocated only when the slot count changes; e.g. a capacity of 4096
            // gives 128 slots and a capacity of 4000 gives 125.
            if (entryArray == null || entryArray.length != slots) {
                HeaderField[] resized = new HeaderField[slots];
                int entryCount = getEntryCount();
                int source = this.readIndex;
                // Copies the live entries oldest first into slots 0 to count-1, following the old
                // array's wrap, so afterwards readIndex is 0 and writeIndex equals the count.
                for (int i = 0; i < entryCount; i++) {
                    HeaderField[] currentEntries = this.entries;
                    int next = source + 1;
                    resized[i] = currentEntries[source];
                    if (next == currentEntries.length) {
                        source = 0;
                    } else {
                        source = next;
                    }
                }
                this.readIndex = 0;
                this.writeIndex = entryCount;
                this.entries = resized;
                return;
            }
            return;
        }
        throw new IllegalArgumentException(android.support.v4.media.RandomAndTextSteps.prefixed(capacity, "Illegal Capacity: "));
    }
}
