/*
 * Activity-recognition permission under the fixed name "Motion". On devices below Android 10 (Q)
 * this runtime permission does not exist, so the group counts as granted and never needs a
 * rationale. From Q on, Sys answers both questions.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public final class MotionPermission extends AbstractPermission {

    public MotionPermission(@NonNull PermissionGuard guard) {
        super(guard, "Motion", "\u5065\u5eb7\u8fd0\u52a8\u6743\u9650");
    }

    @Override
    public final String[] getPermissions() {
        return new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
    }

    @Override
    public final boolean isGranted() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            return true;
        }
        return guard.getSys().hasPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @Override
    public final boolean shouldShowRationale() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            return false;
        }
        return guard.getSys().shouldShowRationale(Manifest.permission.ACTIVITY_RECOGNITION);
    }
}
