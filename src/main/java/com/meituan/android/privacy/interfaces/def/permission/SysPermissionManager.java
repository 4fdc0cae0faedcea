/*
 * Answers permission checks and drives permission requests. A check resolves the permission
 * through the guard and maps its state to a result code, either on the caller's thread or on a
 * Jarvis worker thread. A request goes into one PermissionRequestQueue per activity and is always
 * enqueued on the main thread. startRequest then ends the request from a stored guard-dialog
 * answer, opens the guard dialog with the activity's queue, or attaches a PermissionResultFrg
 * whose outcome returns through onActivityResult to that same queue. The activity-to-queue map is
 * read and written only under this object's lock.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.impl.permission.PermissionGuardDialogActivity;
import com.meituan.android.privacy.impl.permission.PermissionStateManager;
import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionOptions;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.WeakHashMap;

/**
 * 负责权限的检查和请求
 */
public final class SysPermissionManager implements PermissionService, PermissionCallback {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    public static volatile SysPermissionManager instance;
    public final PermissionGuard guard;

    // 维护activity与事件处理器的映射关系：
    // 使用弱引用，确保activity释放后不会造成内存泄漏
    @GuardedBy("this")
    public final WeakHashMap<Activity, PermissionRequestQueue> activityHandlers = new WeakHashMap<>();

    public SysPermissionManager() {
        this.guard = PermissionGuard.InstanceHolder.INSTANCE;
    }

    /**
     * The second null check inside the class lock keeps two racing threads from creating two
     * instances.
     */
    public static SysPermissionManager getInstance() {
        if (instance == null) {
            synchronized (SysPermissionManager.class) {
                if (instance == null) {
                    instance = new SysPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否属于豁免权限：Android13 及以上，存储与本地相册选择权限不用申请，直接视为已授权
     */
    public static boolean isExemptPermission(String permission) {
        // Example: on API 33 or higher "Storage.read" is exempt, so checks and requests answer 2
        // without asking the system; on API 32 the same name takes the normal path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ("Storage".equals(permission) || "Storage.read".equals(permission) ||
                "MultiImgPicker".equals(permission));
    }

    @Override
    public int checkPermission(@Nullable final Context context, String permission, String businessId) {
        return computeResultCode(context, permission, businessId);
    }

    /**
     * @param permission       权限类型
     * @param businessId       业务类型
     * @param permissionResultCallback 获取权限的结果
     */
    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permission, final String businessId, @NonNull final PermissionResultCallback permissionResultCallback) {
        // The check runs on the Jarvis default executor, so a callback that is not a
        // MainThreadCallback is invoked on that worker thread.
        JarvisExecutors.getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int resultCode = computeResultCode(context, permission, businessId);
                notifyResult(businessId, permission, permissionResultCallback, resultCode, -1);
            }
        });
    }

    /**
     * 计算权限的返回值
     * @param permission 这里值系统权限
     */
    @Override
    public int computeResultCode(@Nullable Context context, String permission, String businessId) {
        // 1. 获取上下文：
        Context guardContext = guard.getContext(context);
        // 2. 注册Activity生命周期，后面判断Activity是否有效时才知道Activity的当前生命周期情况
        ActivityLifecycleTracker.getInstance().register(context != null ? context : guardContext);

        // The order of tests fixes the code: unknown permission gives -8, a permission with no
        // system permissions behind it or an exempt one gives 2, and only then is "__checkOnly"
        // handled; other businesses get 2 when granted, -7 when a rationale should be shown, else
        // -4.
        AbstractPermission perm = guard.getPermission(permission);

        if (null == perm) {
            return -8;
        }
        if (null == perm.getPermissions()) {
            return 2;
        }
        if(isExemptPermission(permission)){
            return 2;
        }
        // Example: "Storage" checked with businessId "__checkOnly" on API 33 returns 2, not -13,
        // because the exemption test comes first.
        if ("__checkOnly".equals(businessId)) {
            return perm.isGranted() ? -13 : -14;
        }
        if (perm.isGranted()) {
            return 2;
        } else if (perm.shouldShowRationale()) {
            return -7;
        } else {
            return -4;
        }
    }

    @Override
    public void requestPermission(@NonNull final Activity activity, final String permission, final String businessId, final PermissionResultCallback callback) {
        // 1. 上下文更新
        guard.getContext(activity);
        // 2. 参数判断
        if (guard.getPermission(permission) == null) {
            // An unknown permission is answered before any activity tracking or queue is set up.
            notifyResult(businessId, permission, callback, -8, -1);
            return;
        }
        if(isExemptPermission(permission)){
            notifyResult(businessId, permission, callback, 2, -1);
            return;
        }
        // 3. 注册Activity生命周期，后面判断Activity是否有效时才知道Activity的当前生命周期情况
        ActivityLifecycleTracker.getInstance().register(activity);

        // 4. 获取或创建事件分发handler：
        PermissionRequestQueue delegate;
        // Lookup and insert share one lock with the removal and result methods, so each activity
        // ends up with exactly one queue.
        synchronized (SysPermissionManager.this) {
            delegate = activityHandlers.get(activity);
            if (delegate == null) {
                delegate = new PermissionRequestQueue(SysPermissionManager.this, activity);
                activityHandlers.put(activity, delegate);
            }
        }
        // 5. 生成权限请求，压入队列
        PermissionRequest2 request = new PermissionRequest2("sys", businessId, permission, callback);
        // Enqueuing happens on the main thread: a main-thread caller enqueues directly, any other
        // thread posts a PermissionRequestRunnable to the guard's main handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            delegate.enqueue(request);
        } else {
            guard.mMainHandler.post(new PermissionRequestRunnable(SysPermissionManager.this, delegate, request));
        }
    }

    @Override
    public boolean isPermissionDisabled(@NonNull Context context) {
        return false;
    }

    @Override
    public boolean isPermissionRestricted(@NonNull Context context, @NonNull PermissionOptions permissionOptions) {
        return false;
    }

    /**
     * 通知权限请求的结果，MainThreadCallback 的回调在主线程执行
     * @param businessId
     * @param permission
     * @param permissionResultCallback
     * @param resultCode
     */
    @Override
    public void notifyResult(String businessId, String permission, @NonNull PermissionResultCallback permissionResultCallback, int resultCode, int timeout) {
        // Only a MainThreadCallback is moved to the main thread, and only when the caller is
        // elsewhere; any other callback runs on the caller's thread.
        if (permissionResultCallback instanceof MainThreadCallback) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                permissionResultCallback.onResult(permission, resultCode);
            } else {
                guard.mMainHandler.post(new MainThreadResultRunnable(permissionResultCallback, permission, resultCode));
            }
        } else {
            permissionResultCallback.onResult(permission, resultCode);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(PermissionResultFrg fragment, String[] permissions) {
        guard.getSys().getClass();
        Sys.requestPermissions(fragment, permissions);
    }

    /**
     * 挂载 PermissionResultFrg 以触发系统权限弹框
     *
     * @param activity
     * @param request
     */
    @Override
    public void startRequest(@NonNull Activity activity, @NonNull PermissionRequest2 request) {
        // The guard dialog's stored answer for the business (else for the whole app) comes first:
        // a refusal ends the request, and with none yet an ungranted permission asks the dialog.
        PermissionStateManager states = guard.getInitConfig();
        // request.name is what attachToActivity receives as the business and request.tag as the
        // permission id, so the business-level state is consulted first and a 0 there falls back
        // to the app-wide entry.
        int guardState = states.getPermissionGuardState(request.name).getState(request.tag);
        if (guardState == 0) {
            guardState = states.getAppGuardState(PermissionGuardDialogActivity.APP_GUARD_KEY).getState(request.tag);
        }
        // A negative stored answer becomes the result code itself, fed to the activity's queue
        // through onActivityResult with extra -1.
        if (guardState < 0) {
            onActivityResult(activity, guardState, -1);
            return;
        }
        // With state 0 and an ungranted permission, the guard dialog starts with this activity's
        // queue, which is read under the manager lock.
        if (guardState == 0 && !guard.getPermission(request.tag).isGranted()) {
            PermissionRequestQueue queue;
            synchronized (this) {
                queue = activityHandlers.get(activity);
            }
            PermissionGuardDialogActivity.start(activity, queue, request);
            return;
        }
        // Reached with a positive stored state, or with state 0 and the permission already
        // granted; this manager is the fragment's listener, so its outcome returns through
        // onActivityResult.
        PermissionResultFrg.attachToActivity(activity,
                request.name, request.tag, request.info, this);
    }

    /**
     * 系统权限请求结果，由 PermissionResultFrg 回调触发
     *
     * @param activity
     * @param requestCode 请求结果码
     * @param extra       是否超时，1 表示超时
     */
    @Override
    public void onActivityResult(@Nullable Activity activity, int requestCode, int extra/* timeout */) {
        // A result whose activity has no queue in the map, for example after
        // removeActivityDelegate, is dropped silently.
        PermissionRequestQueue handler;
        synchronized (this) {
            handler = activityHandlers.get(activity);
        }
        if (handler == null) {
            return;
        }
        handler.onResult(requestCode, extra);
    }

    @Override
    public void onRequestPermissionsResult(PermissionResultFrg frg, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @UiThread
    public synchronized void removeActivityDelegate(@NonNull Activity activity) {
        activityHandlers.remove(activity);
    }

    /**
     * 清除队列中activity相关的权限请求
     * @param activity
     */
    @UiThread
    public synchronized void cancelActivityRequests(@NonNull final Activity activity) {
        // Runs the activity's queue processNext while holding the manager lock; an activity
        // without a queue is ignored.
        PermissionRequestQueue handler = activityHandlers.get(activity);
        if (handler != null) {
            handler.processNext();
        }
    }

    @Override
    public void registerPhoneReadListener(@NonNull PermissionResultCallback callback) {
        guard.registerGrantListener("Phone.read", callback);
    }
}
