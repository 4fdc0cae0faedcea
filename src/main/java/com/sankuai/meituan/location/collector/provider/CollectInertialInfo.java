/*
 * Holds one inertial sample in public mutable fields: time, sensor X, Y and altitude, step count,
 * magnetic vector with its accuracy, screen state and phone pose, all set by the constructor.
 */
package com.sankuai.meituan.location.collector.provider;

public class CollectInertialInfo {
    public long time;
    public double sensorGpsX;
    public double sensorGpsY;
    public double sensorAltitude;
    public int stepCount;
    public float[] magVec;
    public int magAccuracy;
    public boolean isScreenOn;
    public int phonePose;

    public CollectInertialInfo(long time, double sensorGpsX, double sensorGpsY, double sensorAltitude, int stepCount, float[] magVec, int magAccuracy, boolean isScreenOn, int phonePose) {
        this.time = time;
        this.sensorGpsX = sensorGpsX;
        this.sensorGpsY = sensorGpsY;
        this.sensorAltitude = sensorAltitude;
        this.stepCount = stepCount;
        // The array is stored by reference, not copied, so later writes to it by the caller show
        // here.
        this.magVec = magVec;
        this.magAccuracy = magAccuracy;
        this.isScreenOn = isScreenOn;
        this.phonePose = phonePose;
    }
}
