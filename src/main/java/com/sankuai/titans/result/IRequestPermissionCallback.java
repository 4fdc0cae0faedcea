package com.sankuai.titans.result;

/**
 * The answer of a permission check: granted or not, and the error code when not (0 when granted).
 */
public interface IRequestPermissionCallback {

    void onResult(boolean hasPermission, int errorCode);
}
