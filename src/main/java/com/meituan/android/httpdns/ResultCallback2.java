/*
 * Declares a callback that receives a network type with a boolean result.
 */
package com.meituan.android.httpdns;

public interface ResultCallback2 {
    void onResult(NetworkType networkType, boolean result);
}
