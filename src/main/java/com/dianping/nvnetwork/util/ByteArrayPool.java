package com.dianping.nvnetwork.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Pool of reusable byte arrays whose combined length is kept at or below maxSize. An array longer
 * than maxSize is never pooled.
 */
public final class ByteArrayPool {
    public static final BufferLengthComparator LENGTH_COMPARATOR = new BufferLengthComparator();
    // Pooled buffers in the order they were returned, oldest first
    public final LinkedList<byte[]> lruBuffers = new LinkedList<>();
    // The same buffers sorted by length
    public final ArrayList<byte[]> sortedBuffers = new ArrayList<>(64);
    public int currentSize = 0;
    public final int maxSize = 4096;

    private static final class BufferLengthComparator implements Comparator<byte[]> {
        @Override // java.util.Comparator
        public final int compare(byte[] first, byte[] second) {
            // Array lengths are never negative, so this subtraction cannot overflow.
            return first.length - second.length;
        }

        private BufferLengthComparator() {
        }
    }

    // Takes the smallest pooled buffer of at least the given length, or allocates a new one
    public final synchronized byte[] getBuffer(int length) {
        for (int index = 0; index < this.sortedBuffers.size(); index++) {
            byte[] buffer = this.sortedBuffers.get(index);
            // sortedBuffers is ascending, so the first match is the smallest fit. The caller may
            // get an array longer than it asked for.
            if (buffer.length >= length) {
                this.currentSize -= buffer.length;
                this.sortedBuffers.remove(index);
                // Array equality is identity, so this removes this exact array from the LRU list.
                this.lruBuffers.remove(buffer);
                return buffer;
            }
        }
        return new byte[length];
    }

    public final synchronized void returnBuffer(byte[] buffer) {
        if (buffer != null) {
            if (buffer.length <= this.maxSize) {
                this.lruBuffers.add(buffer);
                // With equal lengths, binarySearch returns an equal element's index. Inserting
                // there still keeps the list sorted.
                int position = Collections.binarySearch(this.sortedBuffers, buffer, LENGTH_COMPARATOR);
                if (position < 0) {
                    position = (-position) - 1;
                }
                this.sortedBuffers.add(position, buffer);
                this.currentSize += buffer.length;
                // Drop the oldest buffers until the pool fits its size limit again
                while (this.currentSize > this.maxSize) {
                    // Index 0 is the oldest. The new buffer is at most maxSize, so the loop stops
                    // before it has to evict it.
                    byte[] removed = this.lruBuffers.remove(0);
                    this.sortedBuffers.remove(removed);
                    this.currentSize -= removed.length;
                }
            }
        }
    }
}
