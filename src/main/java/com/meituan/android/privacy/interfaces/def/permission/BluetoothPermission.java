/*
 * A MultiPermission over a permission list the caller supplies, with a fixed description, whose
 * grant and rationale checks depend on the device SDK level. sdkThreshold starts at 0, so every
 * device passes until raiseSdkThreshold sets it to Android 12 (S). After that, devices below S
 * report not granted and no rationale, without asking the system.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.List;

/**
 * 蓝牙权限的子类
 */
public final class BluetoothPermission extends MultiPermission {

    public int sdkThreshold = 0;

    public BluetoothPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull List<String> permissions) {
        super(guard, name, "\u84dd\u7259\u6743\u9650", permissions);
    }

    @Override
    public final boolean isGranted() {

        if (Build.VERSION.SDK_INT >= sdkThreshold) {

            return super.isGranted();
        }
        return false;
    }

    @Override
    public final boolean shouldShowRationale() {

        if (Build.VERSION.SDK_INT >= sdkThreshold) {

            return super.shouldShowRationale();
        }
        return false;
    }

    public final void raiseSdkThreshold() {

        this.sdkThreshold = Build.VERSION_CODES.S;
    }
}
