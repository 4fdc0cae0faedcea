/*
 * Talks to the Android permission system for a PermissionGuard and is created through LazySys.
 * hasPermissions checks runtime grants and caches granted ones in the shared guard's
 * hasSysPermissions, so later checks skip the system call. shouldShowRationale asks through a
 * FakeActivity proxy that ensureProxyActivity creates. requestPermissions sends the real request
 * through a PermissionResultFrg.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;

public class Sys extends GuardedContext {

    /**
     * 用于向系统申请权限的傀儡Activity
     */
    public volatile FakeActivity proxyActivity;

    @Keep
    public Sys(@NonNull Context context, @NonNull PermissionGuard guard) {
        super(context, guard);
    }

    /**
     * 权限授权结果检查，如果全部允许就返回true，任意一个拒绝就返回false。
     *
     * @param perms 权限列表
     * @return true/false
     */
    public final boolean hasPermissions(@NonNull String... perms) {

        if (perms == null || perms.length == 0) {
            throw new IllegalArgumentException("permissions cannot be empty");
        }
        // Checks go through the shared PermissionGuard instance, not this object's guard field.
        // For {A, B} with A cached, a granted B is cached and true is returned. A denied B returns
        // false at once.
        for (String perm : perms) {
            PermissionGuard globalGuard = PermissionGuard.InstanceHolder.INSTANCE;
            if (!globalGuard.hasSysPermissions.contains(perm)) {
                if (ContextCompat.checkSelfPermission(context, perm) ==
                        PackageManager.PERMISSION_GRANTED) {

                    globalGuard.hasSysPermissions.add(perm);
                } else {

                    return false;
                }
            }
        }
        return true;
    }

    public final boolean shouldShowRationale(String perm) {

        // Until an activity has been created there is no proxy, and every permission reports no
        // rationale.
        if (proxyActivity == null) {

            return false;
        }
        try {

            return ActivityCompat.shouldShowRequestPermissionRationale(proxyActivity, perm);
        } catch (Throwable t) {

            // A failing proxy is dropped, so the next ensureProxyActivity call builds a fresh one.
            proxyActivity = null;
            return false;
        }
    }

    @MainThread
    public final void ensureProxyActivity() {

        if (proxyActivity == null) {

            Context context = super.context;
            if (context == null) {

                context = new FakeActivity(guard.getContext(null));
            }
            proxyActivity = new FakeActivity(context);
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestPermissions(@NonNull PermissionResultFrg proxy, @NonNull String[] perms) {

        // Every request uses code 1001, and the answer comes back through the fragment's
        // permission result callback.
        proxy.requestPermissions(perms, 1001);
    }
}
