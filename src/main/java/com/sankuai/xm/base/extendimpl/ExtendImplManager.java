package com.sankuai.xm.base.extendimpl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebSettings;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.service.DeviceInfoProvider;
import com.sankuai.xm.im.IMClient;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The IM SDK's view of the device and the app (CommonServiceRegistry's DeviceInfoProvider), read from Android with the
 * context the SDK was given (SdkConfig); without one, empty values.
 */
public final class ExtendImplManager implements DeviceInfoProvider {
    private static final ExtendImplManager INSTANCE = new ExtendImplManager();

    public static ExtendImplManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return SdkConfig.getInstance().getContext();
    }

    @Override
    public void addLoginListener(IMClient.LoginListener listener) {
        IMClient.getInstance().registerLoginListener(listener);
    }

    @Override
    public long currentThreadTimeMillis() {
        return SystemClock.currentThreadTimeMillis();
    }

    @Override
    public String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The device's preferred ABI; with flag, all it supports, comma-separated. */
    @Override
    public String getAbiName(boolean flag) {
        return flag ? String.join(",", Build.SUPPORTED_ABIS) : Build.SUPPORTED_ABIS[0];
    }

    @Override
    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    @Override
    public byte[] getBytesFor(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    /** The app's install source; empty when none is known. */
    @Override
    public String getChannelName() {
        Context context = context();
        String installer = context == null ? null : context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    @Override
    public String getDeviceId() {
        Context context = context();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** "wifi", "mobile" or "none"; with flag, "unknown" for another transport rather than "mobile". */
    @Override
    public String getNetworkType(boolean flag) {
        Context context = context();
        ConnectivityManager manager = context == null ? null : context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        return !flag || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "unknown";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    @Override
    public String getProcessName() {
        return android.app.Application.getProcessName();
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public int getScreenDensity() {
        Context context = context();
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public String getUserAgent() {
        Context context = context();
        return context == null ? System.getProperty("http.agent", "") : WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public boolean isDebugBuild() {
        Context context = context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether one of this process's activities shows. */
    @Override
    public boolean isForeground() {
        Context context = context();
        ActivityManager manager = context == null ? null : context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isLowMemory() {
        Context context = context();
        ActivityManager manager = context == null ? null : context.getSystemService(ActivityManager.class);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
