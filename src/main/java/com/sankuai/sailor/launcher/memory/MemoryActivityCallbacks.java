/*
 * Forwards lifecycle switches to MemoryTrace.recordTrace. Activity start and stop become "enter"
 * and "exit" for that activity. App background and foreground pass a null activity, so the page
 * name is resolved from the currently tracked activity.
 */
package com.sankuai.sailor.launcher.memory;

import android.app.Activity;

import com.meituan.android.aurora.ActivitySwitchCallbacks;

public final class MemoryActivityCallbacks extends ActivitySwitchCallbacks {
    public final MemoryTrace memoryTrace;

    public MemoryActivityCallbacks(MemoryTrace memoryTrace) {
        this.memoryTrace = memoryTrace;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        MemoryTrace.recordTrace(memoryTrace,activity, "enter");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        MemoryTrace.recordTrace(memoryTrace,activity, "exit");
    }

    // ==================== Process Lifecycle ====================

    @Override
    public void onBackground() {
        // A null activity makes recordTrace look up ActivityTracker's current activity and fall
        // back to "unknown"; this event is also the only one that rewrites the summary key.
        MemoryTrace.recordTrace(memoryTrace,null, "background");
    }

    @Override
    public void onForeground() {
        MemoryTrace.recordTrace(memoryTrace,null, "foreground");
    }
}
