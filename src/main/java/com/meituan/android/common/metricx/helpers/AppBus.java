package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the foreground (its first activity starts) and to the
 * background (its last started activity stops), and hands activity callbacks on.
 */
public final class AppBus implements Application.ActivityLifecycleCallbacks {

    public interface OnForegroundListener {
        void onForeground();
    }

    public interface OnBackgroundListener {
        void onBackground();
    }

    private static final AppBus INSTANCE = new AppBus();

    private final CopyOnWriteArrayList<OnForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> activityCallbacks = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedCount;
    private volatile String currentPageName;

    public static AppBus getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application == null && application != null) {
            this.application = application;
            ContextProvider.getInstance().updateContext(application);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void register(OnForegroundListener listener) {
        register(listener, false);
    }

    /**
     * With notifyNow, a listener registered while the app is in the foreground is told at once.
     */
    public void register(OnForegroundListener listener, boolean notifyNow) {
        foregroundListeners.addIfAbsent(listener);
        if (notifyNow && isForeground()) {
            listener.onForeground();
        }
    }

    public void register(OnBackgroundListener listener) {
        register(listener, false);
    }

    public void register(OnBackgroundListener listener, boolean notifyNow) {
        backgroundListeners.addIfAbsent(listener);
        if (notifyNow && !isForeground()) {
            listener.onBackground();
        }
    }

    public void register(Application.ActivityLifecycleCallbacks callbacks) {
        activityCallbacks.addIfAbsent(callbacks);
    }

    public void unregister(OnForegroundListener listener) {
        foregroundListeners.remove(listener);
    }

    public void unregister(OnBackgroundListener listener) {
        backgroundListeners.remove(listener);
    }

    public void unregister(Application.ActivityLifecycleCallbacks callbacks) {
        activityCallbacks.remove(callbacks);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (OnForegroundListener l : foregroundListeners) {
                l.onForeground();
            }
        }
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPageName = activity.getClass().getName();
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityStopped(activity);
        }
        if (startedCount > 0 && --startedCount == 0) {
            for (OnBackgroundListener l : backgroundListeners) {
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : activityCallbacks) {
            c.onActivityDestroyed(activity);
        }
    }
}
