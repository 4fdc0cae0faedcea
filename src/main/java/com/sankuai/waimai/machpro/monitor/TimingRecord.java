/*
 * Collects named millisecond timings for one measured run, starting from the moment the record is
 * built. A private lock guards the insertion-ordered map, so writers on different threads and
 * readers of the snapshot do not interfere.
 */
package com.sankuai.waimai.machpro.monitor;

import java.util.LinkedHashMap;

public final class TimingRecord {
    public final String name;
    public final long startTime = System.currentTimeMillis();
    public final Object lock = new Object();
    public final LinkedHashMap<String, Long> timings = new LinkedHashMap<>();

    public TimingRecord(String str) {
        this.name = str;
    }

    /**
     * Stores the time since construction, for example a record built at 1000 ms and marked at 1250
     * ms stores 250.
     */
    public final void recordElapsed(String str) {
        synchronized (this.lock) {
            this.timings.put(str, Long.valueOf(System.currentTimeMillis() - this.startTime));
        }
    }

    /**
     * Stores the caller's value as given. Reusing a key replaces the value but keeps the key's
     * original position in the order.
     */
    public final void recordTime(String str, long j) {
        synchronized (this.lock) {
            this.timings.put(str, Long.valueOf(j));
        }
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while other threads keep
     * recording.
     */
    public final LinkedHashMap<String, Long> getTimings() {
        synchronized (this.lock) {
            return new LinkedHashMap<>(this.timings);
        }
    }

    public final String getName() {
        return this.name;
    }
}
