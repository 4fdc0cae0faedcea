/*
 * Adapts a privacy-permission result into a Mach JS callback. requestContactPermissions supplies
 * the callback, and onResult answers it with a map whose "success" flag is true for a positive
 * resultCode.
 */
package com.sankuai.sailor.homepage.mach.module;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class PermissionCallback implements PermissionResultCallback {
    public final MPJSCallBack back;
    public PermissionCallback(MPJSCallBack back) {
        this.back = back;
    }

    @Override
    public final void onResult(String permission, int resultCode) {
        MachMap machMap = new MachMap();
        // Zero and negative codes both count as failure.
        if (resultCode > 0) {
            machMap.put("success", Boolean.TRUE);
        } else {
            machMap.put("success", Boolean.FALSE);
        }
        this.back.invoke(machMap);
    }
}
