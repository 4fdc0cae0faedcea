/*
 * Integer codes for the activity categories that ActivityMonitor records with
 * LowFrequencySensorTracker; 0 marks an unknown activity.
 */
package com.meituan.banma.matrix.collect.sensor.activity;

public class ActivityType {
    public static final int ActivityTypeAutomotive = 4;
    public static final int ActivityTypeCycling = 3;
    public static final int ActivityTypeRunning = 1;
    public static final int ActivityTypeStationary = 5;
    public static final int ActivityTypeUnknown = 0;
    public static final int ActivityTypeWalking = 2;
}
