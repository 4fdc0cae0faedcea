/*
 * Installs one ForegroundTracker on the application. Later calls change nothing once the static
 * callbacks field is set, and a null application is ignored, so callbacks are registered at most
 * once through this path.
 */
package com.meituan.android.mrn.config;

import android.app.Application;

public final class LifecycleRegistrar {
    public static final LifecycleRegistrar INSTANCE = new LifecycleRegistrar();
    public static ForegroundTracker callbacks;

    public final void register(Application application) {
        if (application != null && callbacks == null) {
            com.meituan.android.mrn.config.ForegroundTracker foregroundTracker = new com.meituan.android.mrn.config.ForegroundTracker();
            foregroundTracker.activityCount = 0;
            callbacks = foregroundTracker;
            application.registerActivityLifecycleCallbacks(foregroundTracker);
        }
    }
}
