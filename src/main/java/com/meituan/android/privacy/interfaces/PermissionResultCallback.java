package com.meituan.android.privacy.interfaces;

/**
 * Receives the result code of a permission check or request: above 0 granted, otherwise denied.
 */
public interface PermissionResultCallback {
    void onResult(String permission, int resultCode);
}
