/*
 * Passes permission checks and requests through to m.m(), with extra handling for storage-type
 * scopes on Android 13 and later. For those scopes, checks are answered from the READ_MEDIA_IMAGES
 * and READ_MEDIA_VIDEO grants instead of delegating. Requests for those scopes go through a
 * headless PermissionFragment that asks the system only for whichever of the two is missing.
 * Results come back as codes: 2 when granted and -6 when denied. Requests still go to m.m() on
 * older releases, for other scopes, or when any of c.L(), c.M() or c.K() returns true.
 */
package com.sankuai.sailor.ksi.runtime.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.meituan.android.privacy.interfaces.def.permission.m;
import com.meituan.android.privacy.interfaces.x;

import java.util.ArrayList;
import java.util.List;

public final class SailorPermission implements com.meituan.android.privacy.interfaces.d {


    @Override
    public final int k(@Nullable Context context, String scope, String permission) {
        // Same result as h with the same arguments, so both check entry points follow the Android
        // 13 media rule.
        return h(context, scope, permission);
    }

    @Override
    public final void a(@Nullable final Context context, final String scope, final String permission, @NonNull final com.meituan.android.privacy.interfaces.c resultCallback) {
        // For Android 13+ storage scopes, the media check runs inside a task on
        // Jarvis.sharedExecutor(), and its code goes to m.m().f with -1; every other case goes
        // straight to m.m().a.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isStorageScope(scope)) {
            com.sankuai.android.jarvis.Jarvis.sharedExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    m.m().f(permission, scope, resultCallback, checkMediaPermissions(context), -1);
                }
            });
        } else {
            m.m().a(context, scope, permission, resultCallback);
        }
    }

    @Override
    public final boolean d(@NonNull Context context, @NonNull x permissionOptions) {
        m.m();
        return false;
    }

    @Override
    public final boolean e(@NonNull Context context) {
        m.m();
        return false;
    }

    @Override
    public final void l(@NonNull com.meituan.android.privacy.interfaces.c permissionResultCallback) {
        m.m().l(permissionResultCallback);
    }

    @Override
    public final int h(@Nullable Context context, String scope, String permission) {
        // TIRAMISU is API 33; below it, or for other scopes, the answer comes from m.m().h.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isStorageScope(scope)) {
                return checkMediaPermissions(context);
            }
        }
        return m.m().h(context, scope, permission);
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static int checkMediaPermissions(Context context) {
        int result = 0;
        // When any of c.L(), c.M() or c.K() is true, the device grants are not read and the result
        // is 2.
        boolean isSailor = com.dianping.codelog.Utils.c.L() ||
                com.dianping.codelog.Utils.c.M() ||
                com.dianping.codelog.Utils.c.K();
        if (!isSailor) {
            String[] mediaPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

            // Each granted permission adds one, so two grants give 2; the first denial sets -6 and
            // stops the loop. With images granted and video denied, the result goes 1 then -6, so
            // the only possible results are 2 and -6.
            for (String s : mediaPermissions) {
                if (ContextCompat.checkSelfPermission(context, s) == 0) {
                    ++result;
                } else {
                    result = -6;
                    break;
                }
            }
        } else {
            result = 2;
        }

        return result;
    }

    public static boolean isStorageScope(String scope) {
        // Exact, case-sensitive match; a null scope gives false because equals is called on the
        // literals.
        return "Storage".equals(scope) || "Storage.read".equals(scope) || "MultiImgPicker".equals(scope);
    }

    /**
     * android13新增了read_media_image/read_media_video两种权限来替代storage权限，因此需要在这里做一下兼容
     */
    @Override
    public final void i(@NonNull final Activity activity, final String scope, final String permission, final com.meituan.android.privacy.interfaces.c resultCallback) {
        // Any one of these conditions hands the whole request to m.m().i unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !isStorageScope(scope)
                || com.dianping.codelog.Utils.c.L()
                || com.dianping.codelog.Utils.c.M()
                || com.dianping.codelog.Utils.c.K()) {
            m.m().i(activity, scope, permission, resultCallback);
            return;
        }


        // Only media permissions not yet granted are requested, so a call after a partial grant
        // asks for just the rest.
        final List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);

        String[] permissionArray = permissions.toArray(new String[0]);
        // When nothing is missing, the callback gets 2 at once on the calling thread and no
        // fragment is touched.
        if (permissionArray == null || permissionArray.length <= 0) {
            resultCallback.onResult(scope, 2);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        // A fragment left under this tag is reused only when no callback is pending on it;
        // otherwise a new one is added so the earlier callback is still called.
        PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag("permission_fragment");
        if (permissionFragment == null || permissionFragment.callback != null) {
            permissionFragment = new PermissionFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(permissionFragment, "permission_fragment");
            transaction.commitAllowingStateLoss();
            // Running the pending add at once attaches the fragment before requestPermissions,
            // which throws IllegalStateException on a fragment that is not attached.
            fm.executePendingTransactions();
        }

        // These are set after attaching and before the request; a non-null callback marks this
        // fragment as busy for the next call's reuse check.
        permissionFragment.scope = scope;
        permissionFragment.callback = resultCallback;
        // request codes must be non-negative, otherwise no result is delivered
        permissionFragment.requestPermissions(permissionArray, resultCallback.hashCode() & 0xFFFF);
    }



    /**
     * The JVM creates INSTANCE once, when InstanceHolder is first used.
     */
    public static final class InstanceHolder {
        public static final SailorPermission INSTANCE = new SailorPermission();
    }

    /**
     * android13新增了read_media_image,read_media_video两种权限,此 Fragment 用于申请这两项权限
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Non-null from the moment a request is sent, and not cleared after the result is
         * reported.
         */
        public com.meituan.android.privacy.interfaces.c callback;

        public String scope;

        public PermissionFragment() {
        }

        @Override
        public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // requestCode is not compared, so any result delivered here answers the stored
            // callback.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // With no callback set, the result is dropped and the fragment stays attached.
            if (this.callback != null) {

                //只要有一个没有权限
                for (int i = 0; i < permissions.length; i++) {
                    // Any denial reports -6 before the fragment removes itself. All granted
                    // removes it first, then reports 2. Empty arrays skip the loop and report -6.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        callback.onResult(scope, -6);

                        // A detached fragment has no activity, so removal is skipped but the
                        // callback is still called.
                        if (this.getActivity() != null) {
                            final FragmentManager fragmentManager = this.getActivity().getFragmentManager();
                            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                        }
                        return;
                    }
                }

                if (this.getActivity() != null) {
                    final FragmentManager fragmentManager = this.getActivity().getFragmentManager();
                    fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
                callback.onResult(scope, grantResults.length > 0 ? 2 : -6);
            }
        }
    }
}
