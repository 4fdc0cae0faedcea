package com.facebook.react.uimanager;

/**
 * Told the device's tilt as two angles in degrees.
 */
public interface TiltListener {
    void onTilt(float degreeX, float degreeY);
}
