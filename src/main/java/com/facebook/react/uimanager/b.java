package com.facebook.react.uimanager;

/**
 * Told the device's tilt as two angles in degrees.
 */
public interface b {
    void a(float degreeX, float degreeY);
}
