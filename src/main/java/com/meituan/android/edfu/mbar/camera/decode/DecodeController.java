/*
 * Contract for a decode pipeline's controller: callers attach a monitor and a result callback, set
 * a zoom ratio, and start decoding.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeResultCallback;
import com.meituan.android.mrn.monitor.MrnMonitor;

public interface DecodeController {
    void setMonitor(@NonNull MrnMonitor monitor);
    void setResultListener(@NonNull DecodeResultCallback callback);
    void setZoomRatio(float ratio);
    void startDecoding();
}
