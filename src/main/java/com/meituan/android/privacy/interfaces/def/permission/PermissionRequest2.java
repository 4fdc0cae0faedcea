/*
 * Immutable record of one queued request. PermissionRequestQueue hands its fields back to the host
 * in startRequest and notifyResult.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

public final class PermissionRequest2 {
    public final String tag;
    public final String title;
    public final String name;
    public final PermissionResultCallback info;

    /**
     * Arguments come in title, name, tag order.
     */
    public PermissionRequest2(String title, String name, String tag, PermissionResultCallback info) {

        this.tag = tag;
        this.title = title;
        this.name = name;
        this.info = info;
    }
}
