package com.meituan.android.edfu.mbar.camera.decode;

/**
 * listener of sensor value
 */
public interface SensorValueListener {
    /**
     * Receives the three axis values of one sensor event.
     */
    void onSensorValues(float x, float y, float z);
}
