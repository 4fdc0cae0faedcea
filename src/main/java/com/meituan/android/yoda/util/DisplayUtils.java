/*
 * Static view and window helpers: the screen size and the status bar height are read from
 * resources once and cached, a view lacking an id gets a generated one, the soft keyboard can be
 * hidden, a finishing or destroyed activity can be detected, and a window can be put in pan mode
 * for soft input.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class DisplayUtils {

    /**
     * Width at index 0 and height at index 1; set on the first getScreenSize call and returned
     * unchanged afterwards, so later display changes are not picked up.
     */
    public static int[] screenSize;
    /**
     * Zero means not yet resolved; it stays zero when the framework dimen is absent, so that
     * lookup then repeats on every call.
     */
    public static int statusBarHeight;

    // 缓存屏幕宽高
    public static int[] getScreenSize(Application application) {
        if (screenSize != null) {
            return screenSize;
        }
        int[] size = new int[2];
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        screenSize = size;
        return screenSize;
    }

    public static int getStatusBarHeight(ContextWrapper contextWrapper) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        Resources resources = contextWrapper.getResources();
        // Resolved by name from the framework package; getIdentifier returns 0 when no such
        // resource exists, which leaves the cached value untouched.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int ensureViewId(View view) {
        if (view == null) {
            return -1;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // hashCode is used only if the id is still NO_ID after generation; a null view gives -1
        // above.
        return view.getId() != View.NO_ID ? view.getId() : view.hashCode();
    }

    public static void hideSoftInput(View view) {
        try {
            // Any failure here, including a null view or a null service, is swallowed by the catch
            // below.
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Throwable ignored) {
            //ignore
        }
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void setAdjustPan(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
