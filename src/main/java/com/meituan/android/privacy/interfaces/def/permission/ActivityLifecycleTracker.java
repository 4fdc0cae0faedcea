/*
 * Keeps the shared PermissionGuard told which activity is on top by listening to the application's
 * activity lifecycle. A lazily created singleton is hooked up once through register. After that,
 * resume marks an activity as task top and pause removes it. Creation makes sure Sys has its proxy
 * activity. Resume and destroy also pass the activity on to SysPermissionManager.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityLifecycleTracker instance = null;
    public boolean registered = false;

    /**
     * Double-checked creation under the class lock, so concurrent first callers get a single
     * tracker.
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {

            synchronized (ActivityLifecycleTracker.class) {

                if (instance == null) {

                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and does nothing once registration has succeeded. If the given context is an
     * Activity, it is marked as top right away, because no lifecycle callback will report it
     * before it next resumes. registered turns true only when the application context really is an
     * Application, so otherwise a later call tries again.
     */
    public final synchronized void register(@NonNull Context context) {
        if (!registered && context.getApplicationContext() != null) {
            PermissionGuard guard = PermissionGuard.InstanceHolder.INSTANCE;
            guard.getContext(context);
            if (context instanceof Activity) {
                guard.putTaskTopActivity((Activity) context);
            }
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
                registered = true;
            }
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Runs for every created activity, but ensureProxyActivity builds the proxy only while
        // none exists.
        PermissionGuard.InstanceHolder.INSTANCE.getSys().ensureProxyActivity();
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // The activity is recorded as top before SysPermissionManager sees it, so work started
        // from there finds it current.
        PermissionGuard.InstanceHolder.INSTANCE.putTaskTopActivity(activity);
        SysPermissionManager.getInstance().cancelActivityRequests(activity);
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // A paused activity stops counting as top, so PermissionRequestQueue holds back its
        // requests until it resumes.
        PermissionGuard.InstanceHolder.INSTANCE.removeTaskTopActivity(activity);
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        SysPermissionManager.getInstance().removeActivityDelegate(activity);
    }
}
