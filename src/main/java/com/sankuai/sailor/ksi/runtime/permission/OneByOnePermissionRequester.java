/*
 * Requests a list of permissions one at a time and reports the outcome to a single msi
 * PermissionCallback. requestPermissions builds an insertion-ordered map from each permission to
 * its api string and a per-index fail callback, then hands it to requestOneByOne. That method
 * takes the first entry off the map and skips it if it is already granted. Otherwise it requests
 * the permission with a PermissionResultListener2, which recurses when the permission is granted.
 * The map is consumed as the chain goes and is shared with the listeners. The success callback
 * runs once the map is empty, and the chain stops if the activity is finishing.
 */
package com.sankuai.sailor.ksi.runtime.permission;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.sankuai.sailor.baseadapter.commons.permission.SailorPermission;

import java.util.LinkedHashMap;

public final class OneByOnePermissionRequester extends com.meituan.msi.protocol.msi.MsiPermissionHandler {

    /**
     * permission is granted returns true, otherwise returns false
     */
    @Override
    public final boolean checkPermission(@NonNull Context context, @NonNull String permission, String scope) {
        // Only a result of exactly 2 counts as granted here, while requestOneByOne accepts any
        // value above 0.
        return SailorPermission.InstanceHolder.INSTANCE.checkPermission(context, permission, scope) == 2;
    }

    @Override
    public final void requestPermissions(@NonNull Activity activity, @NonNull String[] permissionList, String api, com.meituan.msi.interceptor.PermissionCallback iApiCallback) {
        LinkedHashMap<String, Pair<String, PermissionCallback>> map = new LinkedHashMap<>();
        int len = permissionList.length;
        for (int i = 0; i < len; ++i) {
            String permission = permissionList[i];
            // A duplicate permission keeps its first position in the map, but its value, and so
            // the reported index, comes from its last occurrence.
            map.put(permission, Pair.create(api, new SinglePermissionFailCallback(iApiCallback, permissionList, i, api)));
        }
        PermissionSuccessCallback finalCallback = new PermissionSuccessCallback(iApiCallback, permissionList, api);

        com.dianping.codelog.Utils.SLLogger.warnFormat("KsiPermission", "request request permission: %s", map);
        requestOneByOne(activity, map, finalCallback);
    }

    public static void requestOneByOne(final Activity activity, final LinkedHashMap permissionMap, final PermissionSuccessCallback iApiCallback) {
        if (permissionMap.isEmpty()) {
            //if no permission need to request, just run the final iApiCallback
            iApiCallback.onResult(0);
            com.dianping.codelog.Utils.SLLogger.warn("KsiPermission", "oneByOneRequest no more permission is need permitted, run final task.");
            return;
        }
        if (activity.isFinishing()) {
            com.dianping.codelog.Utils.SLLogger.warn("KsiPermission", "oneByOneRequest invalid activity");
            return;
        }

        //nextPermission starts
        String permission = (String) permissionMap.keySet().iterator().next();
        // Removing the entry before asking lets each recursion or listener resume at the next
        // permission.
        Pair permissionPair = (Pair) permissionMap.remove(permission);
        if (permissionPair == null) {
            requestOneByOne(activity, permissionMap, iApiCallback);
        } else {
            String api = (String) permissionPair.first;
            SailorPermission permissionService = SailorPermission.InstanceHolder.INSTANCE;

            if (permissionService.checkPermission(activity, permission, api) > 0) {
                requestOneByOne(activity, permissionMap, iApiCallback);
            } else {
                permissionService.requestPermission(activity, permission, api, new PermissionResultListener2(permissionPair, activity, permissionMap, iApiCallback));
            }
        }

    }
}
