package com.sankuai.sailor.infra.commons.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts for the app. The int argument is the display time in seconds; up to two seconds is a
 * short toast. Dialog windows that are showing are tracked, the last shown on top.
 */
public final class ToastUtil2 {

    public static final List<Window> dialogWindows = new ArrayList<>();

    private ToastUtil2() {
    }

    public static void show(Context context, String text) {
        show(context, text, 2);
    }

    public static void show(Context context, String text, int seconds) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        final int length = seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        ThreadUtils2.runOnMainThread(() -> Toast.makeText(appContext, text, length).show());
    }

    public static void show(Context context, String text, int seconds, Object extra) {
        show(context, text, seconds);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text, int seconds) {
        show(context, text, seconds);
    }

    public static void showToast(Context context, String text, int seconds, Object extra) {
        show(context, text, seconds);
    }

    public static void showToastWithStyle(Context context, String text, int seconds) {
        show(context, text, seconds);
    }

    public static synchronized void registerDialogWindow(Window window) {
        if (window != null && !dialogWindows.contains(window)) {
            dialogWindows.add(window);
        }
    }

    public static synchronized void unregisterDialogWindow(Window window) {
        dialogWindows.remove(window);
    }

    public static void onWindowShown(Window window) {
        registerDialogWindow(window);
    }

    public static void onWindowClosed(Window window) {
        unregisterDialogWindow(window);
    }
}
