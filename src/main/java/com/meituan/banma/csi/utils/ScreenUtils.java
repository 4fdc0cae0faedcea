/*
 * Converts between dp and px using the application's display density, which is cached in a static
 * field on first use, and reports the current screen size in pixels, read fresh on each call.
 */
package com.meituan.banma.csi.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.meituan.banma.base.common.CommonAgent;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    private static float density;

    private static Context getContext() {
        return CommonAgent.getApplication();
    }

    // 获取本机屏幕的密度
    public static float getDensity() {
        // 0 means not yet read; once cached, the density is not re-read for the rest of the
        // process.
        if (density == 0.0f) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (getDensity() * dpValue + 0.5f);  // 四舍五入
    }

    public static int px2dp(float pxValue) {
        return (int) ((pxValue / getDensity()) + 0.5f);  // 四舍五入
    }

    // 获取屏幕Point(x,y)==(width,height)，单位：px
    public static Point getScreenWidthHeight() {
        // Read on every call, so width and height follow the current orientation.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    // 获取屏幕宽度像素
    public static int getScreenWidth() {
        return getScreenWidthHeight().x;
    }

    // 获取屏幕高度像素
    public static int getScreenHeight() {
        return getScreenWidthHeight().y;
    }
}
