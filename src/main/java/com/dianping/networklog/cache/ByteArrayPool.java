/*
 * Keeps recycled byte arrays for reuse under a cap on their total length. recycle files each array
 * twice, once in arrival order and once by ascending length; take hands out the smallest array
 * that is long enough, and trim drops the oldest arrays while the total is over the cap. All three
 * methods synchronize on the pool.
 */
package com.dianping.networklog.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@Deprecated
class ByteArrayPool {

    private List<byte[]> freeList = new LinkedList<>();
    private List<byte[]> sortedBuffers = new ArrayList<>(64);
    private int currentSize = 0;
    private final int maxSize;

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Example: with a cap of 1024, a pool holding 600 then 500 totals 1100, so the 600-byte array
     * goes because it arrived first.
     */
    private synchronized void trim() {
        while (currentSize > maxSize) {
            byte[] oldest = freeList.remove(0);
            sortedBuffers.remove(oldest);
            currentSize -= oldest.length;
        }
    }

    public synchronized void recycle(byte[] buffer) {
        if (buffer == null || buffer.length > maxSize) {
            return;
        }

        freeList.add(buffer);
        // Example: with lengths [256, 1024], a 512-byte buffer gives -2, so pos becomes 1 and the
        // list reads [256, 512, 1024].
        int pos = Collections.binarySearch(sortedBuffers, buffer, SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buffer);
        currentSize += buffer.length;
        trim();
    }

    public synchronized byte[] take(int len) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sortedBuffers.remove(i);
                freeList.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };
}
