/*
 * Wraps a native location-request option object. The constructor hands the token and cache flag to
 * native code, and each public setter forwards one value to its matching native method. Every
 * native call is gated by NativeChecker: at construction by a tag alone, afterwards by nativePtr
 * and a per-method tag. When a check fails, the call returns without effect. finalize calls
 * nativeFinalize when the object is collected, and getNativePtr exposes the handle for other code
 * to pass on.
 */
package com.sankuai.meituan.location.core;

import android.text.TextUtils;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocationOption {
    /**
     * In the Java code of this class only the constructor assigns this field, setting it to zero.
     * Every setter and finalize pass it to NativeChecker before touching native code.
     */
    private long nativePtr;

    public LocationOption(String token, boolean isCache) {
        // Set before the check, so a failed check leaves nativePtr at zero, which is the value
        // every later check then receives.
        nativePtr = 0L;
        if (!NativeChecker.check("LocationOption#Constructor")) {
            return;
        }
        // A null or empty token reaches native code as an empty string, so the native side is
        // never handed null.
        nativeInitialize(TextUtils.isEmpty(token) ? "" : token, isCache);
    }

    /**
     * Runs nativeFinalize only when the pointer check passes. super.finalize sits in the finally
     * block, so it still runs if the check or the native call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (NativeChecker.check(this.nativePtr, "LocationOption#finalize")) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
        }
    }

    private native void nativeFinalize();

    private native void nativeInitialize(String token, boolean isCache);

    private native void nativeSetCacheValidTime(int time);

    private native void nativeSetDecisionId(String decisionId);

    private native void nativeSetDeliverInterval(int interval);

    private native void nativeSetForceFastLocate(boolean forceFastLocate);

    private native void nativeSetGpsFirstWaitTime(int time);

    private native void nativeSetGpsMinDistanceInterval(float distance);

    private native void nativeSetGpsMinTimeInterval(long interval);

    private native void nativeSetLocationMode(int mode);

    private native void nativeSetNeedReGeo(boolean need);

    private native void nativeSetTimeout(int timeout);

    /**
     * Returns the raw handle without any check, so callers may receive zero.
     */
    public long getNativePtr() {
        return this.nativePtr;
    }

    /**
     * Every setter below follows one pattern: check nativePtr with a per-method tag, return
     * silently on failure, otherwise forward the argument unchanged. No value is range-checked on
     * the Java side.
     */
    public void setCacheValidTime(int time) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setCacheValidTime")) {
            return;
        }
        nativeSetCacheValidTime(time);
    }

    public void setDecisionId(String decisionId) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setDecisionId")) {
            return;
        }
        nativeSetDecisionId(decisionId);
    }

    public void setDeliverInterval(int interval) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setDeliverInterval")) {
            return;
        }
        nativeSetDeliverInterval(interval);
    }

    public void setForceFastLocate(boolean forceFastLocate) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setForceFastLocate")) {
            return;
        }
        nativeSetForceFastLocate(forceFastLocate);
    }

    public void setGpsFirstWaitTime(int time) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setGpsFirstWaitTime")) {
            return;
        }
        nativeSetGpsFirstWaitTime(time);
    }

    public void setGpsMinDistanceInterval(float distance) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setGpsMinDistanceInterval")) {
            return;
        }
        nativeSetGpsMinDistanceInterval(distance);
    }

    public void setGpsMinTimeInterval(long interval) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setGpsMinTimeInterval")) {
            return;
        }
        nativeSetGpsMinTimeInterval(interval);
    }

    /**
     * Forwards to nativeSetLocationMode and checks under the tag setLocationMode, not under this
     * method's own name.
     */
    public void setLocationScene(int mode) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setLocationMode")) {
            return;
        }
        nativeSetLocationMode(mode);
    }

    public void setNeedReGeo(boolean neeed) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setNeedReGeo")) {
            return;
        }
        nativeSetNeedReGeo(neeed);
    }

    public void setTimeout(int timeout) {
        if (!NativeChecker.check(this.nativePtr, "LocationOption#setTimeout")) {
            return;
        }
        nativeSetTimeout(timeout);
    }
}
