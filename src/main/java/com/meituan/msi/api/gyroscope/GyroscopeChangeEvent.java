package com.meituan.msi.api.gyroscope;

/** onGyroscopeChange: the rotation rates around x, y and z (rad/s). */
public class GyroscopeChangeEvent {
    public float x;
    public float y;
    public float z;
}
