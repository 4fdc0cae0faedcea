/*
 * Converts between dp and px, and works out status-bar, title-bar and on-screen content rectangles
 * for an activity. The dp/px helpers use one DisplayMetrics captured when the class loads from
 * MsiEnvironment's context. The status bar height and the safe-area rectangle for each rotation
 * are cached in static fields. The rectangle methods use window insets where the API level allows
 * and otherwise offset by the status bar height on the side that matches the rotation.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import com.meituan.msi.MsiEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ScreenUtils {

    /**
     * Read once when the class is initialised, so MsiEnvironment must already have a context
     * before any method here is first used.
     */
    public static final DisplayMetrics displayMetrics;

    static {
        Context context = MsiEnvironment.getContext();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static int statusBarHeight;
    public static final ConcurrentHashMap<Integer, Rect> rectCache = new ConcurrentHashMap<>(4);

    /**
     * Rounds half up for positive values: at density 2.75, 10 dp gives 27.5 + 0.5, which is 28 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int dpToPxRounded(int dp) {
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Drops the fraction: at density 2.75, 10 dp gives 27 px.
     */
    public static int dpToPxTruncated(float dp) {
        return (int) (dp * displayMetrics.density);
    }

    public static float pxToDp(float px) {
        return px / displayMetrics.density;
    }

    /**
     * Rounds up: at density 2.75, 100 px gives 36.36, which becomes 37 dp.
     */
    public static int pxToDpCeil(int px) {
        return displayMetrics == null ? px : (int) (Math.ceil((px / displayMetrics.density)));
    }

    public static DisplayMetrics getDisplayMetrics2(@NonNull Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Status bar height plus 45 dp: at density 3 with a 72 px status bar, the result is 72 + 135 =
     * 207 px.
     */
    public static int getTitleBarHeight() {
        int result = getStatusBarHeight();
        result += dpToPxRounded(45);
        return result;
    }

    /**
     * Unlike getDisplayMetrics2, getRealMetrics gives the full display size, including areas taken
     * by system decorations.
     */
    public static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * A non-positive cached value is worked out again on the next call.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelOffset(resourceId);
        }
        // Falls back to 25 dp if the system dimension is missing or zero.
        if (statusBarHeight == 0) {
            statusBarHeight = dpToPxRounded(25);
        }
        return statusBarHeight;
    }

    /**
     * Returns the safe drawing rectangle in screen coordinates for the display's current rotation,
     * or null when the activity has no window. A rectangle is cached per rotation on first
     * computation, so later calls for that rotation return it even if screenWidth or screenHeight
     * differ.
     */
    public static Rect getSafeAreaRect(Activity activity, int screenWidth, int screenHeight) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final int rotation = display.getRotation();
        Rect visibleRect = null;

        Rect rect = null;
        if (rectCache.get(rotation) != null) {
            visibleRect = rectCache.get(rotation);
        } else {
            final Window window = activity.getWindow();
            if (window == null) {
                return visibleRect;
            }
            if (CutoutCache.hasCutout(activity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Uses the insets that CutoutCache has stored for this rotation. For width
                    // 1080, height 2340 and a top safe inset of 80, this gives Rect(0, 80, 1080,
                    // 2340).
                    WindowInsets windowInsets = (WindowInsets) CutoutCache.getInsetsMap().get(rotation);
                    if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                        rect = new Rect(
                                windowInsets.getDisplayCutout().getSafeInsetLeft(),
                                windowInsets.getDisplayCutout().getSafeInsetTop(),
                                screenWidth - windowInsets.getDisplayCutout().getSafeInsetRight(),
                                screenHeight - windowInsets.getDisplayCutout().getSafeInsetBottom()
                        );
                    }
                }
                // When no cutout insets are available, the status bar height is taken from
                // whichever edge the rotation maps it to, for example the left edge at
                // ROTATION_90.
                if (rect == null) {
                    int sbHeight = getStatusBarHeight();
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            rect = new Rect(0, sbHeight, screenWidth, screenHeight);
                            break;
                        case Surface.ROTATION_90:
                            rect = new Rect(sbHeight, 0, screenWidth, screenHeight);
                            break;
                        case Surface.ROTATION_180:
                            rect = new Rect(0, 0, screenWidth, screenHeight - sbHeight);
                            break;
                        case Surface.ROTATION_270:
                            rect = new Rect(0, 0, screenWidth - sbHeight, screenHeight);
                            break;
                        default:
                            rect = new Rect(0, 0, screenWidth, screenHeight);
                            break;
                    }
                }

            } else {
                // A display without a cutout uses the whole screen.
                rect = new Rect(0, 0, screenWidth, screenHeight);
            }
            // Null windows return before this point, so a null result is never cached.
            rectCache.put(rotation, rect);
            visibleRect = rect;
        }

        return visibleRect;
    }

    /**
     * Returns a rectangle whose left and top come from the insets and whose right edge is
     * screenWidth minus the right inset. Its bottom is always screenHeight, so bottom insets are
     * not subtracted.
     */
    public static Rect getVisibleRect(Activity activity, int screenWidth, int screenHeight) {
        Rect visibleRect = new Rect();
        if (activity == null) {
            // With no activity, the status bar height is assumed at the top: 1080×2400 with an 84
            // px bar gives Rect(0, 84, 1080, 2400).
            visibleRect.set(0, getStatusBarHeight(), 0, 0);
            return new Rect(
                    visibleRect.left,
                    visibleRect.top,
                    screenWidth - visibleRect.right,
                    screenHeight
            );
        }

        List<String> compatiableList = new ArrayList<>();
        List<String> s6000List = MsiConfig.getConfig().cutoutDeviceList;
        if(s6000List != null) {
            // copy so the shared config list is not changed on every call
            compatiableList = new ArrayList<>(s6000List);
        }

        // A fixed model name is always added to the configured device list. Models outside the
        // list that CutoutCache also reports without a cutout get the full screen.
        compatiableList.add("ONEPLUS A6000");
        if (!compatiableList.contains(Build.MODEL) && !CutoutCache.hasCutout(activity)) {
            visibleRect.set(0, 0, 0, 0);
            return new Rect(
                    visibleRect.left,
                    visibleRect.top,
                    screenWidth - visibleRect.right,
                    screenHeight
            );
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, system-bar insets are used. A top inset of 90 on 1080×2400
            // gives Rect(0, 90, 1080, 2400).
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                Insets systemBarsInsets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                visibleRect.set(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
            } else {
                visibleRect.set(0, getStatusBarHeight(), 0, 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android 9 and 10, only cutout safe insets count. Without a cutout, the status bar
            // height at the top is used.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                visibleRect.set(
                        displayCutout.getSafeInsetLeft(),
                        displayCutout.getSafeInsetTop(),
                        displayCutout.getSafeInsetRight(),
                        displayCutout.getSafeInsetBottom()
                );
            } else {
                visibleRect.set(0, getStatusBarHeight(), 0, 0);
            }
        } else {
            // Below Android 9, the status bar height is placed on the edge given by the rotation.
            // Right and bottom placements change the result only through the right inset.
            int sbHeight = getStatusBarHeight();
            Display display = activity.getWindowManager().getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    visibleRect.set(0, sbHeight, 0, 0);
                    break;
                case Surface.ROTATION_90:
                    visibleRect.set(sbHeight, 0, 0, 0);
                    break;
                case Surface.ROTATION_180:
                    visibleRect.set(0, 0, 0, sbHeight);
                    break;
                case Surface.ROTATION_270:
                    visibleRect.set(0, 0, sbHeight, 0);
                    break;
                default:
                    visibleRect.set(0, 0, 0, 0);
                    break;
            }
        }
        return new Rect(
                visibleRect.left,
                visibleRect.top,
                screenWidth - visibleRect.right,
                screenHeight
        );
    }

}
