package com.sankuai.xm.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sankuai.xm.im.IMClient;

import java.lang.ref.WeakReference;

/**
 * Keeps the IM SDK's view of the activity in front. It starts following the activities of the
 * application the IM SDK was initialised with the first time it is asked for.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleHelper INSTANCE = new LifecycleHelper();

    private volatile boolean registered;
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static LifecycleHelper getInstance() {
        INSTANCE.registerOn(IMClient.getInstance().getContext());
        return INSTANCE;
    }

    /** Registers the callback on the application of the given context. */
    public static void register(Context context, LifecycleCallback callback) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callback);
        }
    }

    /** Runs onDestroy once the given activity is destroyed; a context that is no activity never ends. */
    public static void bindCallback(Context context, Runnable onDestroy) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).registerActivityLifecycleCallbacks(new LifecycleHelper() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                activity.unregisterActivityLifecycleCallbacks(this);
                onDestroy.run();
            }
        });
    }

    private synchronized void registerOn(Context context) {
        if (registered || !(context instanceof Application))
            return;
        ((Application) context).registerActivityLifecycleCallbacks(this);
        registered = true;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity)
            topActivity = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
