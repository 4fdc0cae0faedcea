package com.meituan.android.mrn.engine;

/**
 * Told once when the thing it waits on happens (a JS exception of a pre-rendered instance: ReleaseCallback).
 */
public interface TaskCallback {
    void onCallback();
}
