/*
 * Runnable whose run and finalize are both native and whose only state is a native pointer fixed
 * at construction, so the engine library must be loaded before run is called.
 */
package com.meituan.sankuai.map.navi.naviengine;

import androidx.annotation.Keep;

@Keep
public class NaviRunnable implements Runnable {

    @Keep
    private final long nativePtr;

    public NaviRunnable(long nativePtr) {
        this.nativePtr = nativePtr;
    }


    @Keep
    private native void nativeInitialize();

    @Keep
    @Override
    public native void run();

    @Keep
    @Override
    public native void finalize() throws Throwable;
}
