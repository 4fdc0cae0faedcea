/*
 * Forwards a finished permission request's aggregated results, unchanged, to the result callback
 * given at construction; dispatchResult reads only resultCallback, not the held permission
 * manager.
 */
package com.meituan.msi.privacy.permission;

/**
 * 接收汇总后的权限结果，并转交给结果回调。
 */
public final class PermissionResultDispatcher {
    public final PermissionManager permissionManager;
    public final PermissionManager.ResultCallback resultCallback;

    public PermissionResultDispatcher(PermissionManager permissionManager,
                                      PermissionManager.ResultCallback resultCallback) {
        this.permissionManager = permissionManager;
        this.resultCallback = resultCallback;
    }

    /**
     * 分发回调结果
     *
     * @param requestId requestId
     * @param reqPermissions 申请的所有权限列表
     * @param grantResults 权限的grantResults
     * @param grantResultText 由grantResults生成的字符串
     */
    public final void dispatchResult(String requestId,
                                     String[] reqPermissions,
                                     int[] grantResults,
                                     String grantResultText) {
        // resultCallback is dereferenced without a check, so it must be non-null; the arrays
        // arrive exactly as the caller passed them.
        resultCallback.onPermissionsResult(requestId, reqPermissions, grantResults, grantResultText);
    }
}
