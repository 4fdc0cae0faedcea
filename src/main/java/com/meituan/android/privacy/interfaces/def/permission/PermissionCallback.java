/*
 * Contract between PermissionRequestQueue and whatever drives the actual requests. The queue calls
 * startRequest when a request becomes current and notifyResult when it finishes.
 * requestPermissions and onRequestPermissionsResult carry the system request and its answer
 * through a PermissionResultFrg, on Android 6 (M) and above.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;

public interface PermissionCallback {

    @RequiresApi(Build.VERSION_CODES.M)
    void requestPermissions(PermissionResultFrg proxy, String[] permissions);

    @UiThread
    void onActivityResult(@Nullable Activity activity, int resultCode, int requestCode);

    void notifyResult(String name, String tag, @NonNull PermissionResultCallback info, int resultCode, int requestCode);

    void startRequest(@NonNull Activity activity, @NonNull PermissionRequest2 request);

    void onRequestPermissionsResult(PermissionResultFrg frg, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
