package com.sankuai.waimai.mach.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.model.data.MachErrorReport;

import org.json.JSONObject;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small helpers of the Mach template engine.
 */
public final class MachUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A new list of the weak references in list, without those that point to listener.
     */
    public static <T> CopyOnWriteArrayList<WeakReference<T>> copyWithout(List<WeakReference<T>> list, Object listener) {
        CopyOnWriteArrayList<WeakReference<T>> copy = new CopyOnWriteArrayList<>();
        for (WeakReference<T> ref : list) {
            if (ref != null && ref.get() != listener) {
                copy.add(ref);
            }
        }
        return copy;
    }

    /**
     * Removes from list the weak references that point to listener.
     */
    public static void removeListener(List<? extends Reference<?>> list, Object listener) {
        if (list == null) {
            return;
        }
        List<Reference<?>> found = new ArrayList<>();
        for (Reference<?> ref : list) {
            if (ref != null && ref.get() == listener) {
                found.add(ref);
            }
        }
        list.removeAll(found);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** True when the app is switched to a test environment (the environment name holds "Test"). */
    public static boolean isTestEnv(Context context) {
        String env = DevOnekeySwitchTestEnv.getCurrentEnvName(context);
        return env != null && env.contains("Test");
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String toJsonString(Map<?, ?> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /**
     * The switch of the stored-bundle clean (MPGundamStoreManager cleans once the app goes to the
     * background). No remote setting turns it off in this app.
     */
    public static boolean isEnabled() {
        return true;
    }

    /** The switch of the disk manager services (MTMachDiskManage); on in this app. */
    public static boolean isDiskManagerEnabled() {
        return true;
    }

    /** The move timeout of a downloaded bundle in ms; 0 when no setting gives one (the caller's default). */
    public static long getBundleMoveTimeout() {
        return 0L;
    }

    /**
     * Whether RenderNode hands each style to yoga packed (op code and values, see
     * RenderNode.applyStyleOps) rather than through the single setters; off in this app.
     */
    public static boolean isStyleBatchEnabled() {
        return false;
    }

    /** Writes a page's JS exception to the local log under its bundle's name and version. */
    public static void logJsException(BundleInfo bundleInfo) {
        Log.e("MachJsException", bundleInfo.bundleName + " " + bundleInfo.bundleVersion);
    }

    /** Reports a page error that is marked to be sent, under its monitoring project ("mach" without one). */
    public static void reportError(MachErrorReport report) {
        if (report == null || !report.needReport) {
            return;
        }
        Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("instance_id", report.instanceId);
        extra.put("bundle_version", report.bundleVersion);
        extra.put("fatal", report.isFatal);
        Sniffer.smell(TextUtils.isEmpty(report.raptorProject) ? "mach" : report.raptorProject, report.bundleName, null,
                report.isFatal ? "mach_fatal_error" : "mach_error", report.errorMessage, report.extra, 1L, extra);
    }
}
