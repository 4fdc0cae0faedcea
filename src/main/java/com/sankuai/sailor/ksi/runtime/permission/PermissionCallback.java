/*
 * Callback that receives an int result code when one permission step ends.
 */
package com.sankuai.sailor.ksi.runtime.permission;

public interface PermissionCallback {
    void onResult(int code);
}
