/*
 * Adapts an Activity to PermissionHelper so that permission code can check rationale state and
 * launch intents without knowing its host. Every method delegates straight to the wrapped
 * Activity.
 */
package com.meituan.banma.permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public class AppActivityPermissionHelper implements PermissionHelper {

    /**
     * Host for every delegated call; the constructor stores it without a null check.
     */
    private Activity mActivity;

    public AppActivityPermissionHelper(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean shouldShowRationalePermissions(@NonNull String... perms) {
        // Returns true at the first permission whose rationale should be shown, so an empty array
        // yields false.
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, perm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }
}
