/*
 * Marks a PermissionResultFrg as timed out: any message it handles sets the fragment's timedOut to
 * 1, which the fragment then passes as the extra of its result.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class PermissionTimeoutHandler extends Handler {
    public final PermissionResultFrg fragment;

    public PermissionTimeoutHandler(PermissionResultFrg permissionResultFrg) {
        this.fragment = permissionResultFrg;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        this.fragment.timedOut = 1;
    }
}
