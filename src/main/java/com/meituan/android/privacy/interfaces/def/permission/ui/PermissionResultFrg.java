/*
 * Headless fragment that makes one system permission request for an activity and reports a result
 * code to its PermissionCallback listener. attachToActivity builds it with the business and
 * permission ids in its arguments and replaces any earlier fragment under the same tag. onCreate
 * resolves the permission, starts a 500 ms timer and asks the listener to issue the system
 * request. The system answer, a failed lookup, or destruction before an answer each end in
 * onActivityResult on the listener, with timedOut as the extra: 1 once the timer has fired, else
 * 0.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.PermissionCallback;

public class PermissionResultFrg extends Fragment {
    public PermissionGuard guard;

    public String permissionId;
    public AbstractPermission permissionInfo;

    public PermissionResultCallback callback;
    public Object listener;

    public boolean finished = false;
    /**
     * Becomes 1 when PermissionTimeoutHandler fires 500 ms after onCreate, and is passed unchanged
     * as the extra of each result this fragment reports.
     */
    public int timedOut = 0;

    public PermissionTimeoutHandler timeoutHandler;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void attachToActivity(Activity activity, String business, String name, PermissionResultCallback callback2, PermissionCallback listener2) {
        PermissionResultFrg fragment = new PermissionResultFrg();
        Bundle bundle = new Bundle();
        bundle.putString("permission_id", name);
        bundle.putString("business_id", business);
        bundle.putLong("activity_id", (long) System.identityHashCode(activity));
        fragment.setArguments(bundle);
        fragment.callback = callback2;
        fragment.listener = listener2;

        // commitAllowingStateLoss lets the fragment attach even after the activity saved its
        // state; a destroyed or finishing activity gets no fragment and the listener hears -17 at
        // once with extra 0, provided callback2 is not null.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Fragment frg = activity.getFragmentManager().findFragmentByTag("permissionFraTag");
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            if (frg != null) {
                transaction.remove(frg);
            }
            transaction.add(fragment, "permissionFraTag");
            transaction.commitAllowingStateLoss();
        } else {
            if (null != callback2) {
                listener2.onActivityResult(activity, -17, 0);
            }
        }
    }

    /**
     * 结果上报、自我清理、后续事件移除
     *
     * @param requestCode
     */
    public void finishWithResult(int requestCode) {
        // Set before the fragment removes itself, so the onDestroy that the removal causes does
        // not report a second result.
        finished = true;
        ((PermissionCallback) listener).onActivityResult(
                getActivity(),
                requestCode,
                timedOut);

        // delete the fraament
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("permissionFraTag");
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callback and listener live only in fields, not in the arguments Bundle, so a fragment
        // the framework recreates has both null and does nothing.
        if(null == callback || null == listener) {
            return;
        }
        Bundle params = getArguments();
        if (params != null) {
            permissionId = params.getString("permission_id");
            params.getString("business_id");
        }
        guard = PermissionGuard.InstanceHolder.INSTANCE;
        permissionInfo = guard.getPermission(permissionId);
        if (null == permissionInfo) {
            // An id the guard does not know ends the request with -8 before any system dialog.
            finishWithResult(-8);
            return;
        }
        // The handler is created on the main thread in onCreate, so its message arrives on the
        // main looper 500 ms later unless a system answer cancels it first.
        timeoutHandler = new PermissionTimeoutHandler(this);
        // 设置超时时间
        timeoutHandler.sendEmptyMessageDelayed(0, 500);
        ((PermissionCallback) listener).requestPermissions(this, permissionInfo.getPermissions());
    }

    @Override
    public void onDestroy() {
        // Destruction before any result, such as the activity going away mid-request, reports -17;
        // pending timer messages are then cleared so they cannot reach a dead fragment.
        if (!finished && null != callback && null != listener) {
            ((PermissionCallback) listener).onActivityResult(getActivity(), -17, timedOut);
        }
        // 销毁 handler
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null == callback || null == listener) {
            return;
        }
        // 参数判断
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            // An answer arriving for a missing or finishing activity ends with -17 instead of
            // being evaluated.
            finishWithResult(-17);
            return;
        }
        if (timeoutHandler != null) {
            // Stops the timer so a later tick cannot flip timedOut after the answer; timedOut
            // keeps whatever value it already had.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        ((PermissionCallback) listener).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // The permission object judges success from the grant arrays; success broadcasts a grant
        // with code 2 through the guard before reporting 2, anything else reports -10.
        if (permissionInfo.onRequestPermissionsResult(getActivity(), permissions, grantResults, guard)) {
            // 授权成功，分发授权结果
            guard.dispatchGrant(permissionId, 2);
            finishWithResult(2);
        } else {
            finishWithResult(-10);
        }
    }

}
