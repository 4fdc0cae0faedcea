package com.sankuai.xm.base.lifecycle;

import android.app.Application;

/**
 * A follower of the application's activities that the IM SDK registers for a caller.
 */
public interface LifecycleCallback extends Application.ActivityLifecycleCallbacks {
}
