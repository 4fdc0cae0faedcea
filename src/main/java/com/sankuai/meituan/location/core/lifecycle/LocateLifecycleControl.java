/*
 * Keeps a process-wide flag for whether the app is in the background and passes each background or
 * foreground switch on to native code. The flag is written before `NativeChecker.check` runs, so
 * `isBackground()` shows the latest switch even when the native call is skipped. The single
 * instance is built lazily with double-checked locking.
 */
package com.sankuai.meituan.location.core.lifecycle;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocateLifecycleControl {

    private static volatile LocateLifecycleControl mLocateLifecycleControl;
    /**
     * Static and volatile, so callers on any thread can read the latest switch through
     * `isBackground()` without holding an instance.
     */
    private static volatile boolean isBackground;

    public static LocateLifecycleControl getInstance() {
        if (mLocateLifecycleControl == null) {
            synchronized (LocateLifecycleControl.class) {
                if (mLocateLifecycleControl == null) {
                    mLocateLifecycleControl = new LocateLifecycleControl();
                }
            }
        }
        return mLocateLifecycleControl;
    }

    private LocateLifecycleControl() {
    }

    public void init() {
    }

    public static boolean isBackground() {
        return isBackground;
    }

    public void onAppBackground() {
        isBackground = true;
        boolean result = NativeChecker.check("LocateLifecycleControl::onAppBackground");
        if (result) {
            nativeOnBackground();
        }
    }


    public void onAppForeground() {
        isBackground = false;
        boolean result = NativeChecker.check("LocateLifecycleControl::onAppForeground");
        if (result) {
            nativeOnForeground();
        }
    }

    private static native void nativeOnForeground();

    private static native void nativeOnBackground();
}
