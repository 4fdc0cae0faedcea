package com.meituan.android.edfu.mbar.camera.decode.impl;

/**
 * What happened to the scanner's camera.
 */
public enum CameraState {
    OPENED,
    CLOSED,
    ERROR
}
