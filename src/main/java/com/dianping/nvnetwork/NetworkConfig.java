package com.dianping.nvnetwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.mquic.base.probe.ProbeStatusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dianping.com.nvlinker.NVLinker;

/**
 * Process-wide settings of the network stack. The app's identity (context, app id, version, union
 * id) is the one NVLinker was given at start.
 */
public final class NetworkConfig {

    /** Time of class load, the base of request timing offsets. */
    public static final long startupNanos = System.nanoTime();

    private static volatile boolean background;
    private static volatile int mockProxyPort;
    private static volatile String mockProxyHost;
    private static volatile String token;
    private static volatile int tunnelMode;
    private static volatile List<String> cipIps = Collections.emptyList();

    public static boolean isInitialized() {
        return NVLinker.isLinkerInit();
    }

    public static Context getContext() {
        return NVLinker.getContext();
    }

    public static int getAppId() {
        return NVLinker.getAppID();
    }

    public static String getAppVersion() {
        return NVLinker.getAppversion();
    }

    public static String getUnionId() {
        return NVLinker.getUnionID();
    }

    /** The long-link token; null until one is set. */
    public static String getToken() {
        return token;
    }

    /** True for a debuggable build of the app. */
    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMockAllowed() {
        return isDebug();
    }

    /** Port 0 and a null host clear the mock proxy. */
    public static void setMockProxy(int port, String host) {
        mockProxyPort = port;
        mockProxyHost = host;
    }

    /** Requests may go through the shark (nvnetwork) service once the stack knows the app (NVLinker is set up). */
    public static boolean isSharkEnabled() {
        return isInitialized();
    }

    public static boolean isMonitorEnabled() {
        return isInitialized();
    }

    public static void setBackground(boolean isBackground) {
        if (background != isBackground) {
            background = isBackground;
            NVLinker.notifyBackgroundStateChanged(isBackground);
            // the MQUIC probe stops in the background and probes again back in the foreground
            ProbeStatusProvider.getInstance(getContext()).setBackground(isBackground);
        }
    }

    public static boolean isBackground() {
        return background;
    }

    /** The long link's route, chosen by the courier's BML config: 2 over the CIP addresses, 3 plain HTTP. */
    public static void setTunnelMode(int mode) {
        tunnelMode = mode;
    }

    /** The addresses a CIP tunnel connects to, first one first. */
    public static void setCipIps(List<String> ips) {
        cipIps = ips == null ? Collections.<String>emptyList() : new ArrayList<>(ips);
    }

    /** Reconnects the long link on the current mode and addresses; this build has no long link (requests go over HTTP), so nothing reconnects. */
    public static void refreshTunnel() {
    }

    /** The shark (Pike) tunnel's state for diagnosis: 1 open, 0 not. */
    public static int getSharkTunnelStatus() {
        return com.dianping.sdk.pike.PikeGlobal.isTunnelReady(null) ? 1 : 0;
    }
}
