package com.facebook.react.uimanager;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers of the app that its build merged under this short name: background and serial
 * executors, host list matching, the app's version and package, and the React root view of a
 * view group.
 */
public final class h0 implements MapsInitializer.CompassBridge {

    /** Version of the app's device-risk SDK, part of its storage names and profile. */
    public static final String RISK_SDK_VERSION = "1.0.0";

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    /** An instance is the map SDK's compass bridge (MapTask hands one over). */
    public h0() {
    }

    /** The app's current region, from the compass; "" before the compass has one. */
    @Override
    public String getRegion() {
        I18nCompassInfo compass = I18nManager.getInstance().getCompassInfo();
        return compass == null || compass.getRegion() == null ? "" : compass.getRegion();
    }

    /** The "got it" button of msi's add-to-home-screen notice: closes the notice. */
    public void dismissNotice(android.app.Dialog dialog) {
        dialog.dismiss();
    }

    /** Runs the task on a background thread. */
    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Runs the task on the one background thread that runs such tasks in order. */
    public static void runSerially(Runnable task) {
        SERIAL.execute(task);
    }

    /** Whether the host is one of the list's hosts; a null list holds none. */
    public static boolean containsHost(String host, List<String> hosts) {
        return host != null && hosts != null && hosts.contains(host);
    }

    /** Whether the list is null or empty. */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /** Writes a message or an error to the debug log. */
    public static void debugLog(Object message) {
        if (message instanceof Throwable) {
            Log.d("h0", "", (Throwable) message);
        } else {
            Log.d("h0", String.valueOf(message));
        }
    }

    /** The React root view that holds the view group. */
    public static RootView rootViewOf(ViewGroup viewGroup) {
        return RootViewUtil.getRootView(viewGroup);
    }

    /** The id under which the account is bound: the id itself, trimmed. */
    public static String bindingAccountId(String accountId) {
        return accountId == null ? null : accountId.trim();
    }

    /** The app's version name, or "" when the package manager does not know it. */
    public static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's package name. */
    public static String packageName(Context context) {
        return context.getPackageName();
    }
}
