package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Checks and requests runtime permissions by their privacy names ("Locate.once", "Camera" ...).
 */
public interface PermissionService {

    int checkPermission(@Nullable Context context, String permission, String businessId);

    void checkPermissionAsync(@Nullable Context context, String permission, String businessId, @NonNull PermissionResultCallback callback);

    int computeResultCode(@Nullable Context context, String permission, String businessId);

    void requestPermission(@NonNull Activity activity, String permission, String businessId, PermissionResultCallback callback);

    boolean isPermissionDisabled(@NonNull Context context);

    boolean isPermissionRestricted(@NonNull Context context, @NonNull PermissionOptions permissionOptions);

    void registerPhoneReadListener(@NonNull PermissionResultCallback callback);
}
