/*
 * Records the time and provider name of location fixes that come from mock providers, keeping only
 * the three most recent in a fixed array used as a ring buffer. onLocationChanged writes while
 * holding the lock on that array, and formatRecords reads under the same lock, so a reader never
 * sees a half-written record. The other listener callbacks do nothing.
 */
package com.obdarel.sdk.pri_mini;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last three fixes that came from mock providers in a ring buffer.
 */
public final class MockLocationRecorder implements LocationListener {
    /**
     * The next slot to write; once the buffer has wrapped, it also points at the oldest record.
     */
    public volatile int writeIndex;
    public final LocationRecord[] records;

    public static final class LocationRecord {
        public long timeMillis;
        public String provider;
    }

    public MockLocationRecorder() {
        writeIndex = 0;
        records = new LocationRecord[3];
    }

    /**
     * Builds a fresh recorder on each call, so each one has its own buffer.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public final Object create() {
            return new MockLocationRecorder();
        }
    };

    @Override
    public final void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        if (!location.isFromMockProvider()) {
            return;
        }
        synchronized(records) {
            LocationRecord record = records[writeIndex];
            // A record object is created the first time its slot is used and reused after that.
            if (record == null) {
                record = new LocationRecord();
                records[writeIndex] = record;
            }
            // Advancing the index before filling the fields is harmless, because both happen
            // inside the lock.
            writeIndex = ((writeIndex+1)%records.length);
            record.timeMillis = System.currentTimeMillis();
            record.provider = location.getProvider();
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    /**
     * Returns "time:provider" pairs joined by commas, oldest first, or null when no mock fix was
     * recorded. With two fixes, writeIndex is 2 and slot 2 is empty, so output starts at slot 0
     * and ends after slot 1, when index reaches writeIndex.
     */
    public final String formatRecords() {
        StringBuilder builder = new StringBuilder();
        synchronized(records) {
            // Starting at writeIndex (or slot 0 while the buffer is not yet full) walks oldest to
            // newest: after four mock fixes the slots were
            // written 0,1,2,0, so writeIndex is 1 and the output runs slot 1, slot 2, slot 0.
            int index = records[writeIndex] == null ? 0 : writeIndex;
            do {
                LocationRecord record = records[index];
                if (record == null) {
                    break;
                }

                if (builder.length() > 0) {
                    builder.append(",");
                }

                builder.append(record.timeMillis);
                builder.append(":");
                builder.append(record.provider);
                index++;
                index %= records.length;
            } while (index != writeIndex);
        }
        if (builder.length() > 0) {
            return builder.toString();
        }
        return null;
    }
}
