/*
 * Answers permission checks and requests by delegating to SysPermissionManager, except for the
 * storage-type names on API 33 and above. There checkMediaPermission computes the status from the
 * two media grants, and requestPermission asks the system through a headless PermissionFragment
 * found or added under the tag permission_fragment. That fragment holds the permission name and
 * callback of the latest request, and reports 2 when all asked grants come back and -6 otherwise.
 * checkPermission, computeResultCode and checkPermissionAsync share the same branch, so a
 * synchronous and an asynchronous check agree.
 */
package com.sankuai.sailor.baseadapter.commons.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.privacy.interfaces.PermissionOptions;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.def.permission.SysPermissionManager;

import java.util.ArrayList;

/**
 * On API 33 and above, storage-type permissions are answered from the READ_MEDIA_IMAGES and
 * READ_MEDIA_VIDEO grants. All other cases go to SysPermissionManager.
 */
public final class SailorPermission implements PermissionService {

    /**
     * The shared instance is made when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final SailorPermission INSTANCE = new SailorPermission();
    }

    /**
     * Its fields are set by requestPermission just before requestPermissions is called; with no
     * listener set, results are dropped.
     */
    public static class PermissionFragment extends Fragment {
        public String permission;
        public PermissionResultCallback listener;

        @Override // android.app.Fragment
        public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionResultCallback permissionResultCallback = this.listener;
            if (permissionResultCallback == null) {
                return;
            }
            // A single non-zero or missing grant result (PERMISSION_GRANTED is 0) reports -6 and stops. The
            // denial callback runs before removal, while the success callback runs after it. The
            // request code is not checked.
            int length = Math.max(permissions.length, 1);
            for (int i = 0; i < length; i++) {
                if (grantResults.length <= i || grantResults[i] != 0) {
                    permissionResultCallback.onResult(this.permission, -6);
                    if (getActivity() != null) {
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                        // Runs the removal at once, so the next requestPermission does not find
                        // this fragment by its tag and reuse it.
                        fragmentManager.executePendingTransactions();
                        return;
                    }
                    return;
                }
            }
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // Reached only when every grant result is 0; for two requested permissions both must
            // be 0.
            permissionResultCallback.onResult(this.permission, 2);
        }
    }

    @RequiresApi(api = 33)
    public static int checkMediaPermission(Context context) {
        // In the app, partner and courier builds the result is 2 without checking any grant.
        if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier() || CodelogUtils.isSailorPartner()) {
            return 2;
        }
        // Both media grants are needed: images granted but video denied gives -6, since the loop
        // returns on the first missing grant.
        for (String permission : new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return -6;
            }
        }
        return 2;
    }

    /**
     * True only for Storage, Storage.read and MultiImgPicker, compared case-sensitively; null
     * gives false.
     */
    public static boolean isStoragePermission(String permission) {
        if (!"Storage".equals(permission) && !"Storage.read".equals(permission)) {
            return "MultiImgPicker".equals(permission);
        }
        return true;
    }

    @Override
    public final void checkPermissionAsync(@Nullable final Context context, final String permission, final String token, @NonNull final PermissionResultCallback permissionResultCallback) {
        // On this path the status is computed on the b.t() executor and handed to notifyResult with -1. No
        // system prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isStoragePermission(permission)) {
            com.sankuai.android.jarvis.Jarvis.sharedExecutor().execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    SysPermissionManager.getInstance().notifyResult(token, permission, permissionResultCallback, checkMediaPermission(context), -1);
                }
            });
        } else {
            SysPermissionManager.getInstance().checkPermissionAsync(context, permission, token, permissionResultCallback);
        }
    }

    /**
     * Always returns false.
     */
    @Override
    public final boolean isPermissionRestricted(@NonNull Context context, @NonNull PermissionOptions options) {
        SysPermissionManager.getInstance();
        return false;
    }

    /**
     * Always returns false.
     */
    @Override
    public final boolean isPermissionDisabled(@NonNull Context context) {
        SysPermissionManager.getInstance();
        return false;
    }

    @Override
    public final int computeResultCode(@Nullable Context context, String permission, String token) {
        // Same branch as checkPermissionAsync, answered on the calling thread; checkPermission
        // relies on it as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isStoragePermission(permission)) {
            return checkMediaPermission(context);
        }
        return SysPermissionManager.getInstance().computeResultCode(context, permission, token);
    }

    @Override
    public final void requestPermission(@NonNull Activity activity, String permission, String token, PermissionResultCallback permissionResultCallback) {
        // Unlike checkMediaPermission, in the app, partner and courier builds the request goes to
        // SysPermissionManager instead of reporting 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isStoragePermission(permission) && !CodelogUtils.isSailorApp() && !CodelogUtils.isSailorCourier() && !CodelogUtils.isSailorPartner()) {
            // Only grants not yet held are requested: with images already granted only
            // READ_MEDIA_VIDEO is asked, and the fragment then sees one result.
            ArrayList missing = new ArrayList();
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                missing.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") != 0) {
                missing.add("android.permission.READ_MEDIA_VIDEO");
            }
            String[] toRequest = (String[]) missing.toArray(new String[0]);
            if (toRequest != null && toRequest.length > 0) {
                // A fragment left under the tag is reused; otherwise one is added and the pending
                // transaction is run so it is attached before requestPermissions is called on it.
                PermissionFragment permissionFragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("permission_fragment");
                if (permissionFragment == null) {
                    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                    permissionFragment = new PermissionFragment();
                    transaction.add(permissionFragment, "permission_fragment");
                    transaction.commitAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions();
                }
                // Overwriting these fields means a newer request replaces the callback of any
                // request still waiting on the same fragment.
                permissionFragment.permission = permission;
                permissionFragment.listener = permissionResultCallback;
                // The callback's hashCode serves only as the request code; the fragment never
                // compares it.
                permissionFragment.requestPermissions(toRequest, permissionResultCallback.hashCode());
                return;
            }
            // Both grants already held: the callback gets 2 at once and no prompt is shown.
            permissionResultCallback.onResult(permission, 2);
            return;
        }
        // Other permissions, lower API levels and the app, partner and courier builds all go here
        // unchanged.
        SysPermissionManager.getInstance().requestPermission(activity, permission, token, permissionResultCallback);
    }

    @Override
    public final int checkPermission(@Nullable Context context, String permission, String token) {
        return computeResultCode(context, permission, token);
    }

    @Override
    public final void registerPhoneReadListener(@NonNull PermissionResultCallback permissionResultCallback) {
        SysPermissionManager.getInstance().registerPhoneReadListener(permissionResultCallback);
    }
}
