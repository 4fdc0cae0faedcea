/*
 * Native GNSS status record in the same pattern as MTCellInfo: guarded construction, addGnnsTower
 * forwarding tower handles, and release at finalization.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtGnnsStatus {
    public MtGnnsStatus() {
        if (!NativeChecker.check("MtGnnsStatus#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void addGnnsTower(long cppGnnsTower) {
        if (!NativeChecker.check(this.nativePtr, "MtGnnsStatus#addGnnsTower")) {
            return;
        }
        // Reached only when the check accepts nativePtr.
        nativeAddGnnsTower(cppGnnsTower);
    }


    @Override
    public void finalize() throws Throwable {
        // nativeFinalize runs only when the check accepts the pointer. The finally block still
        // calls super.finalize when the native call throws.
        try {
            if (NativeChecker.check(this.nativePtr, "MtGnnsStatus#finalize")) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
        }
    }

    public long getNativePtr() {
        return nativePtr;
    }

    private native void nativeInitialize();

    private native void nativeAddGnnsTower(long cppGnnsTower);

    private native void nativeFinalize();

    private long nativePtr = 0;
}
