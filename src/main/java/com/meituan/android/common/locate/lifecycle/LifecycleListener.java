package com.meituan.android.common.locate.lifecycle;

import androidx.annotation.NonNull;

/**
 * Told of the loading start and stop events of the locate lifecycle.
 */
public interface LifecycleListener {
    void onEvent(@NonNull LocateLifecycle.Event event);
}
