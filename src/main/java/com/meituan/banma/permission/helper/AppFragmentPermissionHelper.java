/*
 * Adapts a platform android.app.Fragment to PermissionHelper. Rationale checks and activity
 * launches go through the fragment itself, not its activity, so results of startActivityForResult
 * come back to the fragment.
 */
package com.meituan.banma.permission.helper;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class AppFragmentPermissionHelper implements PermissionHelper {

    private Fragment mFragment;

    public AppFragmentPermissionHelper(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Context getContext() {
        // The context is the fragment's hosting activity, which is null while the fragment is not
        // attached.
        return mFragment.getActivity();
    }

    @Override
    public boolean shouldShowRationalePermissions(@NonNull String... perms) {
        // Stops at the first permission that needs a rationale; empty input gives false.
        for (String perm : perms) {
            if (mFragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mFragment.startActivityForResult(intent, requestCode);
    }
}
