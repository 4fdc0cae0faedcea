/*
 * Builds a native beacon record from one scan sample. The Java object keeps only nativePtr, which
 * callers read through getNativePtr to hand the native record on.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class BeaconInfo {
    public BeaconInfo(String uuid, String majorIdent, String minorIdent, String beaconName, int type, int rssiOneMeter,
                      int rssi, int timeStamp, boolean isScan) {
        // When the check fails, nativeInitialize is skipped and nativePtr keeps its initial 0.
        if (!NativeChecker.check("BeaconInfo#Constructor")) {
            return;
        }
        nativeInitialize(uuid, majorIdent, minorIdent, beaconName, type, rssiOneMeter, rssi, timeStamp, isScan);
    }

    @Override
    public void finalize() throws Throwable {
        // Called without a NativeChecker guard, so it also runs when the constructor skipped
        // initialization.
        nativeFinalize();
        super.finalize();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    private native void nativeInitialize(String uuid, String majorIdent, String minorIdent, String beaconName,
                                         int type, int rssiOneMeter, int rssi, int timeStamp, boolean isScan);

    private native void nativeFinalize();

    /**
     * No Java code here writes it after this initializer.
     */
    private long nativePtr = 0;
}
