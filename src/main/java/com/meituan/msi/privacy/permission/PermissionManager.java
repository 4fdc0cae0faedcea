package com.meituan.msi.privacy.permission;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.interceptor.PermissionCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and requests the permissions an API needs through the privacy guard, with the API's
 * scope as the business id. A result code above 0 means granted.
 */
public final class PermissionManager {

    /**
     * Receives the results of one request once every permission in it has answered.
     */
    public interface ResultCallback {
        void onPermissionsResult(String requestId, String[] permissions, int[] grantResults, String grantResultText);
    }

    public static boolean checkPermission(Context context, String permission, String scope) {
        return Privacy.createPermissionGuard().checkPermission(context, permission, scope) > 0;
    }

    /**
     * Asks for each permission in turn; the callback gets all results together, under the scope.
     */
    public final void requestPermissions(Activity activity, String[] permissions, final String scope,
                                         final PermissionCallback callback) {
        int[] grantResults = new int[permissions.length];
        if (permissions.length == 0) {
            callback.onPermissionResult(scope, permissions, grantResults, "");
            return;
        }
        PermissionResultDispatcher dispatcher = new PermissionResultDispatcher(this, new ResultCallback() {
            @Override
            public void onPermissionsResult(String requestId, String[] reqPermissions, int[] results, String text) {
                callback.onPermissionResult(requestId, reqPermissions, results, text);
            }
        });
        AtomicInteger pendingCount = new AtomicInteger(permissions.length);
        PermissionGuard guard = Privacy.createPermissionGuard();
        for (String permission : permissions) {
            guard.requestPermission(activity, permission, scope, new PermissionRequestCallback(this, permissions,
                    permissions.length, grantResults, pendingCount, dispatcher, scope));
        }
    }
}
