/*
 * Adds up byte counts and, on finish, hands the total to a FlushReceiver and resets it to zero, so
 * each finish reports only the bytes added since the previous one.
 */
package com.meituan.metrics.util;

public final class ByteBatcher
{
    private final FlushReceiver flushReceiver;
    private int length;
    
    public ByteBatcher(final FlushReceiver flushReceiver) {
        this.length = 0;
        this.flushReceiver = flushReceiver;
    }
    
    public void addBytes(final int n) {
        // Negative counts are ignored, so a -1 meaning "unknown" does not reduce the total.
        if (n > -1) {
            this.length += n;
        }
    }
    
    public void finish() {
        // Without a receiver the total is neither reported nor reset, and it keeps growing across
        // calls to finish.
        if (this.flushReceiver != null) {
            this.flushReceiver.receive(this.length);
            this.length = 0;
        }
    }
    
    public int getLength() {
        return this.length;
    }
    
    public interface FlushReceiver
    {
        void receive(final int p0);
    }
}
