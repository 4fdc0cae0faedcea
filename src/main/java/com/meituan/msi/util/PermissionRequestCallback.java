/*
 * Permission result callback that, once every requested permission is granted, hands its stored
 * activity, permission list, request code and builder to f.w; a denial does nothing. A second
 * constructor instead keeps a View in the builder slot, so getWindowInsets can read that view's
 * root insets.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.widget.PlayerBuilder;

import java.util.List;

public final class PermissionRequestCallback implements IRequestPermissionCallback {
    public final Object activity;
    public final Object requestCode;
    public final Object playerBuilder;
    public Object permissions;


    public PermissionRequestCallback(Activity activity, List<String> permissions,
                                     String requestCode, PlayerBuilder playerBuilder) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.playerBuilder = playerBuilder;
    }

    /**
     * onResult's casts expect the values stored by the first constructor, so for instances built
     * here only getWindowInsets applies.
     */
    public PermissionRequestCallback(View view) {
        this.playerBuilder = view;
        this.activity = new Object();
        this.requestCode = new CallbackTask(this, 0);
        this.permissions = null;
    }

    public WindowInsets getWindowInsets() {
        View view = (View) playerBuilder;
        // Null while the view is not attached to a window.
        return view.getRootWindowInsets();
    }

    @Override
    public void onResult(boolean allGranted, int onceCount) {
        if (!allGranted) {
            return;
        }
        com.bumptech.glide.request.target.f.w((Activity) activity, (List<String>) permissions, (String) requestCode, (PlayerBuilder) playerBuilder);
    }
}
