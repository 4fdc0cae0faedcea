/*
 * Static helpers for the upgrade flow. They build a per-release key for the download start time
 * and decide whether an update is forced under network limits. They also validate or delete a
 * previously downloaded APK by version code, read the installed version code and show a snackbar
 * on the tracked top activity. Version codes use the long form on Android P and later.
 */
package com.meituan.android.uptodate.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.manager.b;
import com.bumptech.glide.manager.d;
import com.meituan.android.upgrade.InputEditorPlugin2;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.File;
import java.util.List;

public final class UpdateUtils {

    /**
     * 获取下载开始时间的key
     */
    public static String getDownloadStartKey(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return "";
        }
        // Example: publishType 2 and publishId 100 give "download_start_time_2_100_" followed by
        // the plugin's suffix, so each release gets its own key.
        return "download_start_time_" + versionInfo.publishType + "_" + versionInfo.publishId + "_" + InputEditorPlugin2.getInstance().getKeySuffix();
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static boolean shouldForceUpdate(Context context, VersionInfo versionInfo) {
        if (versionInfo == null || context == null) {
            d.logUpgrade("check versionInfo or context is null, forceupdate=0");
            return false;
        } else if (versionInfo.forceupdate == 1
            && (versionInfo.netLimit == 0 || (versionInfo.netLimit == 1 && NetWorkUtils.isWifiConnected(context)))) {
            // Reached only when forceupdate is 1 and either netLimit is 0, or netLimit is 1 with
            // Wi-Fi connected; netLimit 1 on mobile data, or any other netLimit, returns false.
            d.logUpgrade("realForceUpdate forceupdate=1");
            return true;
        }
        return false;
    }

    /**
     * 检查本地已下载的 APK 的版本是否不低于新版本，无效时删除该文件
     *
     * @param newVersionCode 新版本代码
     * @param context 上下文
     * @return 是否有效
     */
    public static boolean isLocalApkValid(int newVersionCode, Context context) {
        if (context == null) {
            return false;
        }
        // 检查是否已经下载过了并且下载好了
        String apkPath = b.q(context);
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        File file = new File(apkPath);
        boolean isValid = false;
        if (file.exists()) {
            long apkVersionCode = 0L;
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                try {
                    PackageInfo archiveInfo = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
                    if (archiveInfo != null) {
                        // getLongVersionCode exists only from API 28 (P); older devices read the
                        // int versionCode field.
                        apkVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? archiveInfo.getLongVersionCode() : archiveInfo.versionCode;
                    }
                } catch (Exception e) {
                    // A failed read counts as version 0, which fails the check below for any
                    // positive newVersionCode, so the file gets deleted.
                    apkVersionCode = 0L;
                }
            }
            // Example: a local APK at 120 against newVersionCode 121 is stale and removed; 121 or
            // higher is kept and reported valid.
            isValid = apkVersionCode >= newVersionCode;
            if (!isValid) {
                file.delete();
            }
        }
        return isValid;
    }

    /**
     * 获取当前应用的 VersionCode
     */
    public static long getVersionCode(Context context) {
        // The context must be non-null here; unlike isLocalApkValid, this method does not check
        // it.
        PackageManager manager = context.getPackageManager();
        //获取不到包管理器就返回0
        if (manager != null) {
            try {
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return packageInfo.getLongVersionCode();
                    } else {
                        // noinspection deprecation
                        return packageInfo.versionCode;
                    }
                }
            } catch (Exception e) {
                // A missing package or any other failure yields 0 instead of propagating.
                return 0;
            }
        }
        return 0;
    }

    public static void showToast(String message) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        // Nothing is shown when no activity is tracked, such as before ActivityTracker.register or
        // after the tracked activity is destroyed or collected.
        if (topActivity != null) {
            SnackbarBuilder.make(topActivity, message, -1).show();
        }
    }
}
