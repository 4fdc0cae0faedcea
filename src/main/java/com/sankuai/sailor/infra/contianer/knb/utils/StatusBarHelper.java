/*
 * Makes a web view activity's status bar transparent, lets the window draw behind it, and switches
 * the status bar icons to the dark-on-light style. For one device brand it first sets a vendor
 * dark-mode extra flag through reflection. It then applies the same standard light-status-bar flag
 * that every other brand gets.
 */
package com.sankuai.sailor.infra.contianer.knb.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarHelper {

    public static void setStatusBarStyle(BaseKNBWebViewActivity activity){
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Build.BRAND is lowercased so the match ignores case.
        if("xiaomi".equals(Build.BRAND.toLowerCase())){
            //修改小米状态栏明暗模式
            Class<? extends Window> clazz = window.getClass();
            try {
                // The vendor flag and setExtraFlags are found by reflection, and passing the flag
                // as both value and mask turns it on. If any lookup fails, the message is logged
                // and the standard flag below is still applied.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window,darkModeFlag,darkModeFlag);//状态栏透明且黑色字体
            } catch (Exception e) {
                LogUtils2.logDaltavoSdk(e.getMessage());
            }

            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // ORing keeps flags already set; the view is only updated when the light-status-bar
            // bit was off.
            int newVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            if (newVisibility != systemUiVisibility)
            {
                decorView.setSystemUiVisibility(newVisibility);
            }
        }else {
            // Same light-status-bar step as above, without the vendor flag.
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            int newVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (newVisibility != systemUiVisibility)
            {
                decorView.setSystemUiVisibility(newVisibility);
            }
        }

    }
}
