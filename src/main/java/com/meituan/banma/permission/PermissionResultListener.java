package com.meituan.banma.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The outcome of a PermissionInspector request.
 */
public interface PermissionResultListener {
    void onSucceed(int requestCode, @NonNull List<String> grantPermission);

    void onFailed(int requestCode, @NonNull List<String> deniedPermission);

    void cancel();
}
