/*
 * Native cell-info record. The constructor creates it when the native check passes. addCellTower
 * forwards a tower handle, such as MTCellTower.getNativePtr(). Finalization releases the record.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MTCellInfo {
    public MTCellInfo() {
        if (!NativeChecker.check("MTCellInfo#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void addCellTower(long cppMTCellTower) {
        // Silently skipped when the check rejects nativePtr, for example when the constructor
        // skipped initialization.
        if (!NativeChecker.check(this.nativePtr, "MTCellInfo#addCellTower")) {
            return;
        }
        nativeAddCellTower(cppMTCellTower);
    }


    @Override
    public void finalize() throws Throwable {
        // Unguarded, so it runs even when nativePtr is still 0.
        nativeFinalize();
        super.finalize();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    private native void nativeInitialize();

    private native void nativeAddCellTower(long cppMTCellTower);

    private native void nativeFinalize();

    private long nativePtr = 0;
}
