package com.bumptech.glide.load.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * The app's merged static helpers: the shared Gson, app identity (version, package, signature),
 * process and ROM checks, reflection calls, keyboard and dp helpers.
 */
public final class p {

    private static final Gson GSON = new Gson();

    private p() {
    }

    /** The one Gson the app shares. */
    public static Gson gson() {
        return GSON;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /** The application context, or null before the application exists. */
    public static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(int flags) {
        Context context = appContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    /** The version name, "" when it cannot be read. */
    public static String versionName() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code, 0 when it cannot be read. */
    public static long versionCode() {
        PackageInfo info = packageInfo(0);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /** The build number from the "build_num" meta-data; "" when it is missing or not positive. */
    public static String buildNumber() {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        try {
            int buildNumber = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("build_num");
            return buildNumber > 0 ? String.valueOf(buildNumber) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The package name, "" without a context. */
    public static String packageName() {
        Context context = appContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The SHA-1 of the first signing certificate in upper-case hex, "" when it cannot be read. */
    public static String x() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the host is the Dianping app. */
    public static boolean isDianpingApp(Context context) {
        return context != null && "com.dianping.v1".equals(context.getPackageName());
    }

    /** Whether the application runs in its main process. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(processName) || context.getPackageName().equals(processName);
    }

    /** Whether the ROM is MIUI. */
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the ROM is Flyme. */
    public static boolean isFlyme() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    /** Whether a response body is a non-empty JSON object. */
    public static boolean isJsonObjectBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            return new JSONObject(body).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** dp to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hides the soft keyboard of the view's window; does nothing without a view. */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for the activity's focused view. */
    public static void showKeyboard(android.app.Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /** Shows the soft keyboard for a view. */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static Method method(Class<?> cls, String name, int argCount) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** Calls an instance method by name; null when the object, the method or the call fails. */
    public static Object invokeMethod(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Object[] a = args == null ? new Object[0] : args;
            Method m = method(target.getClass(), name, a.length);
            return m == null ? null : m.invoke(target, a);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls a static method without arguments by class and method name; null on failure. */
    public static Object invokeStatic(String className, String name) {
        return invokeStatic(className, name, new Object[0]);
    }

    /** Calls a static method by class and method name; null on failure. */
    public static Object invokeStatic(String className, String name, Object[] args) {
        try {
            Object[] a = args == null ? new Object[0] : args;
            Method m = method(Class.forName(className), name, a.length);
            return m == null ? null : m.invoke(null, a);
        } catch (Throwable e) {
            return null;
        }
    }

    /** No unfinished orders: the daemon uploads the fixes it holds at once (DaemonService.reportLocationOnce). */
    public static void reportLocationOnce() {
        invokeStatic("com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService", "startDaemon",
                new Object[]{appContext(), "DaemonService.reportLocationOnce"});
    }

    /** Reads a field by name; null on failure. */
    public static Object readField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
