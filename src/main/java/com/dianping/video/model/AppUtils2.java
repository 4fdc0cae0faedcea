package com.dianping.video.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.android.risk.mtretrofit.monitor.report.MonitorReporter;

import java.io.Closeable;
import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Small helpers shared by the video, IM, MSI, DNS, navigation-log and risk-interceptor code.
 */
public class AppUtils2 {
    private static final Random RANDOM = new Random();

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean isEmptySequence(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    /** Null for a null or empty array. */
    public static Object getLastItem(Object[] items) {
        return items == null || items.length == 0 ? null : items[items.length - 1];
    }

    public static int sizeOf(List list) {
        return list == null ? 0 : list.size();
    }

    public static Object getListItem(int index, List list) {
        return list.get(index);
    }

    /** The app's cache folder, where MSI keeps its files. */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** A "temp" folder in the cache folder, made if missing. */
    public static File getOrCreateDir(Context context) {
        File dir = new File(getCacheDirPath(context), "temp");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** True for about one call in a hundred: samples frequent events. */
    public static boolean isOneInHundred() {
        return RANDOM.nextInt(100) == 0;
    }

    /** Reports a risk-control event (command) with its sample rate through the risk monitor. */
    public static void reportRiskEvent(int bizCode, int sampleRate, int result, String command) {
        JsonObject message = new JsonObject();
        message.addProperty("sampleRate", sampleRate);
        MonitorReporter.report(command, 200, bizCode, message, result);
    }

    /** Reports a risk-control event (command) for a request URL through the risk monitor. */
    public static void reportUrlEvent(int code, String command, String url) {
        JsonObject message = new JsonObject();
        message.addProperty("url", url);
        MonitorReporter.report(command, code, code, message, 0);
    }

    public static String swapHalves(String value) {
        int half = value.length() / 2;
        return value.substring(half) + value.substring(0, half);
    }
}
