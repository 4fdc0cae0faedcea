/*
 * Abstracts the host that permission code needs, either an activity or a fragment: a context,
 * rationale checks and intent launching.
 */
package com.meituan.banma.permission.helper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface PermissionHelper {
    Context getContext();
    boolean shouldShowRationalePermissions(@NonNull String... perms);
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
