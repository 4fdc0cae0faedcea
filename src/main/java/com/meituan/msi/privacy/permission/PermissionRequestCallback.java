/*
 * Gathers the per-permission results of one multi-permission request into a shared array and
 * reports the whole set once. Each onResult call records its result and decrements the shared
 * pending counter. The call that brings the counter to zero hands the arrays and their text form
 * to the dispatcher, which forwards them to the request's result callback.
 */
package com.meituan.msi.privacy.permission;

import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.msi.log.MsiLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 申请一个列表权限时，这里的回调是针对每个单独权限的回调，再对列表Callback进行回调。
 */
public final class PermissionRequestCallback implements PermissionResultCallback {
    public final PermissionManager manager;
    public final String[] permissions;
    public final int permissionCount;
    public final int[] grantResults;
    public final AtomicInteger pendingCount;
    public final PermissionResultDispatcher dispatcher;
    public final String requestId;

    public PermissionRequestCallback(PermissionManager manager,
                                     String[] permissions,
                                     int permissionCount,
                                     int[] grantResults,
                                     AtomicInteger pendingCount,
                                     PermissionResultDispatcher dispatcher,
                                     String requestId) {
        this.manager = manager;
        this.permissions = permissions;
        this.permissionCount = permissionCount;
        this.grantResults = grantResults;
        this.pendingCount = pendingCount;
        this.dispatcher = dispatcher;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(String permission, int result) {
        MsiLog.d("MMPPrivacy Privacy Mt requestPermissions result " + permission + " " + result);

        // Finds the permission's slot with a null-tolerant name match. For a name listed twice
        // only the first slot is filled, and an unknown name leaves the index at -1.
        int foundIndex = -1;
        if (permissions.length > 0) {
            for (int i=0; i < permissions.length; i++) {
                if (TextUtils.equals(permission, permissions[i])) {
                    foundIndex = i;
                    break;
                }
            }
        }

        // A result with no slot, or with a slot at or past permissionCount, is not stored but
        // still counts toward completion below.
        if (foundIndex >= 0 && foundIndex < permissionCount) {
            grantResults[foundIndex] = result;
        }

        // decrementAndGet lets only the call that reaches 0 dispatch. For example, with two
        // permissions and a counter starting at 2, the first result leaves 1 and the second leaves
        // 0, which sends both slots.
        int currentPendingCount = pendingCount.decrementAndGet();
        if (currentPendingCount == 0) {
            String grantResultText = java.util.Arrays.toString(grantResults);
            dispatcher.dispatchResult(requestId, permissions, grantResults, grantResultText);
        }
    }
}
