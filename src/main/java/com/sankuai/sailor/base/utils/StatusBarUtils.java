/*
 * Adjusts the status bar: it can make the bar transparent with content drawn behind it, report its
 * height, or switch its icons to dark, using vendor window flags through reflection where they
 * exist. The transparent and dark-icon methods swallow their exceptions, so on devices lacking a
 * flag or field the vendor step has no effect.
 */
package com.sankuai.sailor.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.model.p;
import com.sankuai.sailor.homepage.DimenRes2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    /**
     * Clears the translucent-status flag and opts in to drawing system bar backgrounds, which
     * setStatusBarColor needs to take effect. It then makes the bar transparent and adds
     * layout-fullscreen so content extends under it.
     */
    public static void setTransparentStatusBar(FragmentActivity activity) {
        try {
            Window window = activity.getWindow();
            // Flags already on the decor view are read first and ORed back in, so flags set
            // elsewhere are kept.
            int flag = window.getDecorView().getSystemUiVisibility();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getColor(android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(flag | 0x80000000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. If the identifier is missing (0) or the
     * value is not positive, it falls back to the app's 25dp dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        if (result <= 0) {
            result = context.getResources().getDimensionPixelOffset(DimenRes2.dimen_25dp);
        }
        return result;
    }

    /**
     * 适配MiUI系统
     */
    public static void setMiuiDarkStatusBar(Activity activity) {
        // Looks up the vendor dark-mode flag and passes it to setExtraFlags as both value and
        // mask, which sets that bit. On other systems the class lookup throws and the method does
        // nothing.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception ignore) {
            // do nothing
        }
    }

    /**
     * Applies the vendor-specific dark-icon flag, then also sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
     * which requests dark icons on API 23 and later.
     */
    public static void setDarkStatusBarIcon(Activity activity) {
        try {
            // The first reflective path runs only below API 26; the second runs whenever p.isFlyme() is
            // true and the first did not run.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && p.isMiui()) {
                setMiuiDarkStatusBar(activity);
            } else if (p.isFlyme()) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                try {
                    Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
                    //noinspection JavaReflectionMemberAccess
                    int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(params);
                    Field field = instance.getDeclaredField("meizuFlags");
                    field.setAccessible(true);
                    // The vendor flag is ORed into the current meizuFlags so other bits already
                    // set are kept.
                    int origin = field.getInt(params);
                    field.set(params, origin | value);
                } catch (Exception ignore) {
                    // do nothing
                }
            }
            View decorView = activity.getWindow().getDecorView();
            int flag = decorView.getSystemUiVisibility();
            // The light-status-bar flag is written only when missing, which avoids a redundant
            // visibility update.
            if ((flag & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                decorView.setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
