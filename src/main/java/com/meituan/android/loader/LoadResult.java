/*
 * Carries a loader result code. The no-argument constructor makes a default result whose code
 * stays 0, and isDefault reports that case.
 */
package com.meituan.android.loader;

public final class LoadResult {
    public int code;
    public final boolean defaultFlag;

    public LoadResult() {
        this.defaultFlag = true;
    }

    public final int getCode() {
        return this.code;
    }

    public LoadResult(int code) {
        this.defaultFlag = false;
        this.code = code;
    }

    public final boolean isDefault() {
        return this.defaultFlag;
    }
}
