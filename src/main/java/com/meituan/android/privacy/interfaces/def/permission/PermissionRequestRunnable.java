/*
 * Moves a queue insertion onto the main thread: requestPermission posts it through the guard's
 * main handler when called from another thread, and run enqueues the stored request into that
 * activity's queue.
 */
package com.meituan.android.privacy.interfaces.def.permission;

/**
 * 在主线程将权限请求压入队列
 */
public final class PermissionRequestRunnable implements Runnable {

    public final SysPermissionManager manager;
    public final PermissionRequestQueue delegate;
    public final PermissionRequest2 request;

    public PermissionRequestRunnable(SysPermissionManager manager, PermissionRequestQueue delegate, PermissionRequest2 request) {
        this.manager = manager;
        this.delegate = delegate;
        this.request = request;
    }

    @Override
    public void run() {
        delegate.enqueue(request);
    }
}
