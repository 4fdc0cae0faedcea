package com.meituan.msi.interceptor;

/**
 * Receives the results of a permission request for an API: one grant result per permission, in
 * the order they were asked for.
 */
public interface PermissionCallback {
    void onPermissionResult(String scope, String[] permissions, int[] grantResults, String message);
}
