package com.bumptech.glide.load.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's merged static helpers: string checks, null checks, dp to pixels and the local
 * broadcast that hands QR scan results back to the page that asked for them.
 */
public final class f {

    /** The action of the scan result broadcast, as QRScanActivity sends it. */
    private static final String SCAN_BROADCAST = "com.sankuai.sailor.scan.LOCAL_BROADCAST";

    private static BroadcastReceiver scanReceiver;

    /** The httpdns builder keeps one as its client's context (BaseHttpDns.glideContext). */
    public f() {
    }

    /** Whether a string is null or empty. */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Whether a string has text. */
    public static boolean hasText(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** Throws NullPointerException for null, else returns the value. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** dp to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Registers the receiver of scan results, replacing any earlier one. */
    public static void registerScanReceiver(Context context, BroadcastReceiver receiver) {
        unregisterScanReceiver(context);
        scanReceiver = receiver;
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(SCAN_BROADCAST));
    }

    /** Unregisters the receiver of scan results, if one is registered. */
    public static void unregisterScanReceiver(Context context) {
        BroadcastReceiver receiver = scanReceiver;
        scanReceiver = null;
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /** Sends a scan result to the registered receiver. */
    public static void sendScanResult(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Whether a scan result starts with one of the comma-separated schemes. */
    public static boolean startsWithScheme(String result, String schemes) {
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(schemes)) {
            return false;
        }
        for (String scheme : schemes.split(",")) {
            String s = scheme.trim();
            if (!s.isEmpty() && result.startsWith(s)) {
                return true;
            }
        }
        return false;
    }
}
