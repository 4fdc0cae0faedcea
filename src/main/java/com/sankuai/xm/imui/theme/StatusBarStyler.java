/*
 * Sets a session activity's status bar color and picks dark or light status bar icons from that
 * color's weighted brightness; it does nothing once the activity is no longer alive.
 */
package com.sankuai.xm.imui.theme;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.imui.session.SessionActivity;

/**
 * 状态栏样式处理器
 */
public final class StatusBarStyler {
    
    /**
     * 应用状态栏背景与文字颜色
     */
    public static void applyStatusBarColor(SessionActivity view, int colorValue) {
        if (!ActivityUtils.isActivityAlive(view)) {
            return;
        }
        Window window = view.getWindow();
        // bright background (luminance >= 192) -> use dark status bar icons
        float brightness = (Color.red(colorValue) * 0.299f
                + Color.green(colorValue) * 0.587f
                + Color.blue(colorValue) * 0.114f);
        // For example, white scores 255 and gets dark icons, while pure red scores 255 × 0.299 ≈
        // 76.2, which is below 192, so it gets light icons.
        boolean darkStatusBar = brightness >= 192.0f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorValue);
        int flags = darkStatusBar ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // This replaces every system UI visibility flag already set on the decor view, not just
        // the light status bar flag.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
