/*
 * Pairs an Android Context with the PermissionGuard it serves. Both are fixed at construction and
 * read directly by subclasses such as Sys.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class GuardedContext {

    // 权限管理类
    public final PermissionGuard guard;
    // 上下文
    public final Context context;


    public GuardedContext(@NonNull Context context, @NonNull PermissionGuard guard) {

        this.guard = guard;
        this.context = context;
    }
}
