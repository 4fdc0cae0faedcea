/*
 * Checks and requests runtime permissions through the Privacy permission guard and reports each
 * request outcome as a Matrix monitor event. Both request methods first call isPermissionGranted
 * and return early when it is true. Otherwise they register a Permissionner dialog config under
 * the activity permission group and then ask the guard to request the permission.
 */
package com.meituan.banma.matrix.utils;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.R;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.sankuai.common.utils.permissionner.Permissionner;

public class PrivacyUtils {
    private static final String TAG = "PrivacyUtil";

    public static void checkMotionPermission(Activity activity, String reason) {
        // A null activity is a silent no-op: no request is made and no monitor event is sent.
        if (activity == null) return;
        // When the permission is already granted, nothing is reported to Matrix.
        if (PrivacyUtils.isPermissionGranted(activity, "Motion", reason)) {
            LogUtils.d(TAG, "checkMotionPermission(), has motion permission");
            return;
        }
        Permissionner.GroupConfig config = new Permissionner.GroupConfig();
        config.itemTitle = R.string.motion_permission_title;
        config.itemBody = R.string.motion_permission_body;
        config.itemIconResource = R.drawable.motion_permission_notify_icon;
        Permissionner.setGroupConfig("android.permission-group.ACTIVITY", config);
        Privacy.createPermissionGuard().requestPermission(activity, "Motion", reason, new MainThreadCallback() {
            @Override
            public void onResult(String permission, int result) {
                LogUtils.d(TAG, "checkMotionPermission(), retCode:" + result);
                // A positive result counts as granted; zero or negative is reported as denied.
                if (result > 0) {
                    Matrix.getInstance().monitor("motionPermissionGranted", null, 1);
                } else {
                    Matrix.getInstance().monitor("motionPermissionDenied", null, 1);
                }
            }
        });
    }

    /**
     * Any positive guard code means granted. Any Throwable from the guard is logged and read as
     * not granted, so callers never see the exception.
     */
    public static boolean isPermissionGranted(Context context, String permission, String reason) {
        try {
            return Privacy.createPermissionGuard().checkPermission(context, permission, reason) > 0;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    /**
     * When the permission is already granted, this returns without invoking callback, so a caller
     * that needs a result must check isPermissionGranted itself.
     */
    public static void requestPermission(Activity activity, String permission, String reason, int titleRes, int bodyRes, int iconRes, final MainThreadCallback callback) {
        if (PrivacyUtils.isPermissionGranted(activity, permission, reason)) {
            MatrixLog.d(TAG, "has permission " + permission);
            return;
        }
        Permissionner.GroupConfig config = new Permissionner.GroupConfig();
        config.itemTitle = titleRes;
        config.itemBody = bodyRes;
        config.itemIconResource = iconRes;
        Permissionner.setGroupConfig("android.permission-group.ACTIVITY", config);
        Privacy.createPermissionGuard().requestPermission(activity, permission, reason, new MainThreadCallback() {
            @Override
            public void onResult(String resultPermission, int result) {
                LogUtils.d(TAG, "requestPermission(), retCode:" + result);
                if (result > 0) {
                    // The event name is the permission string plus a suffix, e.g. "Motion" gives
                    // "MotionPermissionGranted".
                    Matrix.getInstance().monitor(permission + "PermissionGranted", null, 1);
                } else {
                    Matrix.getInstance().monitor(permission + "PermissionDenied", null, 1);
                }
                // The callback runs after the monitor event and receives the permission name and
                // code exactly as the guard reported them.
                if (callback != null) {
                    callback.onResult(resultPermission, result);
                }
            }
        });
    }
}
