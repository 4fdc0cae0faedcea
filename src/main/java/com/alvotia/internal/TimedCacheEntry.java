/*
 * Holds one value together with the elapsed-realtime moment it was stored, and reports it expired
 * when no value is held or once the stored age reaches ttlMillis.
 */
package com.alvotia.internal;

import android.os.SystemClock;

public final class TimedCacheEntry<T> {
    public final Clock clock;
    public final long ttlMillis;
    public T value;
    public long timestampMillis;

    public TimedCacheEntry(Clock clock, long ttlMillis) {
        this(clock, ttlMillis, null);
    }

    public final boolean isExpired() {
        if (value == null) {
            return true;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long startTime = this.timestampMillis;
        // The value is fresh only while now is not before the stamp and now minus stamp is below
        // ttl. With ttl 5000 and stamp 1000 it is fresh at 5999 and expired at 6000; a reading
        // earlier than the stamp also counts as expired.
        return !(((elapsedRealtime > startTime) ? 1 : (elapsedRealtime == startTime) ? 0 : -1) >= 0 && ((elapsedRealtime - startTime) > this.ttlMillis ? 1 : ((elapsedRealtime - startTime) == this.ttlMillis ? 0 : -1)) < 0);
    }

    public final void setValue(T value) {
        timestampMillis = SystemClock.elapsedRealtime();
        this.value = value;
    }

    public TimedCacheEntry(Clock clock, long ttlMillis, T value) {
        this.clock = clock;
        this.ttlMillis = ttlMillis;
        this.value = value;
        // With no initial value the stamp is 0, but isExpired already reports true for a null
        // value.
        this.timestampMillis = value != null ? Clock.elapsedRealtimeMillis() : 0;
    }

    public final T getValue() {
        return value;
    }
}
