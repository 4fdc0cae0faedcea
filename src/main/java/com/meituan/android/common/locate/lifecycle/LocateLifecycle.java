/*
 * Base for lifecycle sources that accept listeners for start-loading and stop-loading events.
 */
package com.meituan.android.common.locate.lifecycle;

import androidx.annotation.NonNull;

public abstract class LocateLifecycle {
    public enum Event {
        ON_START_LOADING,
        ON_STOP_LOADING
    }

    public abstract void addListener(@NonNull LifecycleListener listener);
}
