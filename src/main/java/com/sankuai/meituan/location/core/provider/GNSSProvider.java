/*
 * Process-wide singleton that forwards GNSS status snapshots, given as a native handle, to native
 * code. It forwards only when NativeChecker accepts its pointer; nativePtr is written only through
 * the private setNativePtr and destroy.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class GNSSProvider {
    private GNSSProvider() {
    }

    private void destroy() {
        // Returns the pointer to its initial 0.
        this.nativePtr = 0;
    }


    static public GNSSProvider getInstance() {
        // The volatile field makes the fully constructed instance visible to threads that skip the
        // lock.
        if (instance == null) {
            synchronized (GNSSProvider.class) {
                // Double check locking
                if (instance == null) {
                    instance = new GNSSProvider();
                }
            }
        }
        return instance;
    }

    private void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public void onGnssStatusChanged(long cppSatSnrArr) {
        if (!NativeChecker.check(this.nativePtr, "GNSSProvider#onGnssStatusChanged")) {
            return;
        }
        // The handle is passed unchanged; no Java-side copy is kept.
        nativeOnGnssStatusChanged(cppSatSnrArr);
    }

    private native void nativeOnGnssStatusChanged(long cppSatSnrArr);

    private static final String TAG = "GNNSProvider ";
    private static volatile GNSSProvider instance = null;

    private long nativePtr = 0;
}
