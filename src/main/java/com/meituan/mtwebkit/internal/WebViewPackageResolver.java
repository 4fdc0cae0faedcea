/*
 * Finds the PackageInfo of the active WebView provider. From Android O it asks WebView directly.
 * Below that it first tries WebViewFactory#getLoadedPackageInfo by reflection. If that returns
 * null, it asks WebViewUpdateService for the provider package name and looks the name up in the
 * PackageManager.
 */
package com.meituan.mtwebkit.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;

public final class WebViewPackageResolver {

    /**
     * 获取当前 WebView 的 PackageInfo。
     * 对于 android 8.0+, 直接调用 WebView.getCurrentWebViewPackage 即可；
     * 否则反射 WebViewFactory#getLoadedPackageInfo，取不到时再查询 WebViewUpdateService。
     */
    @SuppressLint("WebViewApiAvailability")
    public static PackageInfo currentPackageInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebView.getCurrentWebViewPackage();
        }
        try {
            PackageInfo loadedPackageInfo = reflectLoadedPackageInfo();
            if (loadedPackageInfo != null) {
                return loadedPackageInfo;
            }
        } catch (ClassNotFoundException
                | IllegalAccessException
                | InvocationTargetException
                | NoSuchMethodException ignored) {
            // A reflection failure in the first lookup ends the search with null and does not fall
            // through to the update service.
            return null;
        }
        // 8.0 以下版本获取
        Context context = MTWebViewAppUtils.getContext();
        PackageInfo packageInfo = null;
        try {
            String currentWebViewPackageName = (String) Class
                    .forName("android.webkit.WebViewUpdateService")
                    .getMethod("getCurrentWebViewPackageName", new Class[0])
                    .invoke(null, new Object[0]);
            if (currentWebViewPackageName != null) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Flag 0 asks for the basic package fields only. An unknown name leaves
                    // packageInfo null.
                    packageInfo = packageManager.getPackageInfo(currentWebViewPackageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (ClassNotFoundException
                | IllegalAccessException
                | InvocationTargetException
                | NoSuchMethodException ignored) {
        }
        // Null when the service class or method is missing, when the service returns no name, or
        // when the package is not found.
        return packageInfo;
    }

    /**
     * 反射调用 WebViewFactory#getLoadedPackageInfo
     */
    public static PackageInfo reflectLoadedPackageInfo()
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (PackageInfo) com.dianping.networklog.protocol.e.c("android.webkit.WebViewFactory", "getLoadedPackageInfo", null, null, null);
    }
}
