/*
 * Requests a list of runtime permissions through the privacy permission guard and reports one
 * overall boolean to a PermissionCallback. Permissions that are already held go straight into a
 * shared granted set. Each missing one is requested against the current foreground activity, with
 * a PermissionGrantListener that writes into that same set and compares its size to the list size.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * permission 相关工具类
 */

public final class PermissionUtils {
    // 授权
    public static void requestPermissions(Context context, ArrayList<String> list, final PermissionCallback callback) {

        PermissionService ps = Privacy.createPermissionGuard();

        // This set is shared with every listener created below, so sync and async grants count
        // toward the same total. A duplicate permission in the list keeps the set smaller than the
        // list, so no size check reports true.
        HashSet<String> granted = new HashSet<>();
        for (String permission : list) {

            int ret = ps.checkPermission(context, permission, "sailor_d_privacy_token");

            // 拥有权限
            if (ret > 0) {
                granted.add(permission);
                continue;
            }
            Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
            // Without a live activity, a request cannot be shown. The callback gets false once,
            // and the remaining permissions are skipped.
            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                callback.onComplete(false);
                return;
            }
            ps.requestPermission(activity, permission, "sailor_d_privacy_token", new PermissionGrantListener(granted, list, callback));
        }

        // 授权结束
        if (granted.size() == list.size()) {
            // 授权通过
            callback.onComplete(true);
        }
    }


    public interface PermissionCallback {
        void onComplete(boolean allGranted);
    }
}
