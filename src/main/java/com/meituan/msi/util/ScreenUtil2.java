/*
 * Screen helpers: a density-based title bar height, orientation names that distinguish inverted
 * rotations, full display metrics and the system navigation bar height.
 */
package com.meituan.msi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.msi.MsiEnvironment;

public final class ScreenUtil2 {

    /**
     * 0 means not yet read; once set, the value is shared by all callers.
     */
    public static float density;

    public static int getTitleBarHeight() {
        // cache the display density on first use
        if (density == 0) {
            density = MsiEnvironment.getContext().getResources().getDisplayMetrics().density;
        }
        // 55 dp rounded to pixels: at density 2.75, 55 × 2.75 + 0.5 = 151.75, which is truncated
        // to 151.
        return (int) (55 * density + 0.5F);
    }

    public static String getOrientationName(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public static String getScreenOrientation(Activity activity, int orientation) {
        // A missing activity, window manager or display counts as rotation 0, which gives the
        // plain orientation name.
        int rotation = (activity == null || activity.getWindowManager() == null || activity.getWindowManager().getDefaultDisplay() == null)
                ? 0 : activity.getWindowManager().getDefaultDisplay().getRotation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Rotation 3 is Surface.ROTATION_270 and 2 is Surface.ROTATION_180; only these give
            // the inverted names.
            return rotation == 3 ? "landscape-inverted" : "landscape";
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return rotation == 2 ? "portrait-inverted" : "portrait";
        } else {
            return "unspecified";
        }
    }

    public static DisplayMetrics getRealMetrics2(Context context) {
        Resources resources = context.getResources(); //获取资源
        DisplayMetrics dm = resources.getDisplayMetrics(); //获取特定于应用程序的度量指标
        DisplayMetrics realDm = new DisplayMetrics(); //定义一个用户获取真实的尺寸
        // getRealMetrics fills the copy with the size of the whole display, which, unlike the app
        // metrics, is not reduced by system decorations.
        realDm.setTo(dm);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getRealMetrics(realDm);//获取真实尺寸
        return realDm;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            @SuppressLint("DiscouragedApi") int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // The system dimen may be absent; a missing id or any error returns 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
