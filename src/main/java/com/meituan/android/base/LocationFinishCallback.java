/*
 * Adds a separate notification that the location lookup has finished to the base callback.
 */
package com.meituan.android.base;

public interface LocationFinishCallback extends LocationCallback2 {
    void onFinish();
}
