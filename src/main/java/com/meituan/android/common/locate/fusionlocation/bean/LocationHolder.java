/*
 * Keeps the current and previous MtLocation plus the elapsed-realtime time of the latest
 * setLocation. setLocation never touches lastLocation, and reset clears all three fields.
 */
package com.meituan.android.common.locate.fusionlocation.bean;

import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;

public class LocationHolder {
    public long timestamp;
    public MtLocation location;
    public MtLocation lastLocation;

    public void reset() {
        location = null;
        lastLocation = null;
        timestamp = 0;
    }

    public void setLocation(MtLocation location) {
        this.timestamp = SystemClock.elapsedRealtime();
        this.location = location;
    }
}
