/*
 * Reads status and navigation bar sizes from system dimen resources and changes status-bar
 * appearance for an Activity. setStatusBarDarkMode first makes the status bar transparent and laid
 * out behind content. It then toggles dark icons by one of three routes chosen by Build.BRAND: a
 * vendor window flag set by reflection, a vendor Activity method found by reflection, or the
 * standard light-status-bar flag via setLightStatusBar. The reflected Method and Field are kept in
 * static fields shared across calls. hasNavigationBar, also used by ScreenUtils, compares real and
 * usable display heights against the resource bar height.
 */
package com.sankuai.waimai.daltavo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.meituan.android.loader.impl.control.LogUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatusBarUtils {
   /**
    * Set only in the second vendor branch, when the lookup succeeds. It is never cleared, so a
    * value found by an earlier call stays in use.
    */
   public static Method statusBarDarkIconMethod;
   public static Field statusBarColorField;

   /**
    * Returns true when the real display height exceeds the usable height by at least the
    * navigation_bar_height dimen. For example, real 2400, usable 2274 and a dimen of 126 gives
    * true, and a dimen of 0 makes any non-negative gap true.
    */
   public static boolean hasNavigationBar(Activity activity) {

      boolean hasNavBar = false;

      WindowManager windowManager = activity.getWindowManager();
      Display display = windowManager.getDefaultDisplay();

      DisplayMetrics realDisplayMetrics = new DisplayMetrics();
      display.getRealMetrics(realDisplayMetrics);

      // 获取屏幕的真实高度
      int realHeight = realDisplayMetrics.heightPixels;

      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);

      // 获取应用可用高度
      int displayHeight = 0;
      try {
         if (Build.VERSION.SDK_INT > 34) {
            Insets insets = windowManager.getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            displayHeight = displayMetrics.heightPixels - insets.bottom;
         } else {
            displayHeight = displayMetrics.heightPixels;
         }
      } catch (Exception e) {
         StringAndLoggingSteps.logError(e, new StringBuilder("checkDeviceHasNavigationBar Error | "));
         // With the usable height at 0, the gap equals the full real height, so the result is true
         // unless the dimen is larger than the whole screen.
         displayHeight = 0;
      }

      // 计算导航栏高度
      int navigationBarHeight = realHeight - displayHeight;

      // 判断是否有导航栏
      if (navigationBarHeight >= StatusBarUtils.getNavigationBarHeight(activity)) {
         hasNavBar = true;
      }

      return hasNavBar;
   }

   /**
    * Returns the system navigation_bar_height dimen in pixels, or 0 when the context, its
    * resources or the resource id is missing. This is the configured size, not proof that a bar is
    * shown.
    */
   public static int getNavigationBarHeight(Context context) {
      if (context == null) {
         return 0;
      }
      Resources resources = context.getResources();
      if (resources == null) {
         return 0;
      }
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      if (resourceId > 0) {
         return resources.getDimensionPixelSize(resourceId);
      } else {
         return 0;
      }
   }

   /**
    * Uses the same lookup as getNavigationBarHeight, applied to the status_bar_height dimen.
    */
   public static int getStatusBarHeight(Context context) {
      if (context == null) {
         return 0;
      }
      Resources resources = context.getResources();
      if (resources == null) {
         return 0;
      }
      int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
         return resources.getDimensionPixelSize(resourceId);
      } else {
         return 0;
      }
   }

   /**
    * true adds SYSTEM_UI_FLAG_FULLSCREEN and false removes it, keeping all other visibility flags.
    * The view is written only when the value changes, and failures are logged rather than thrown.
    */
   public static void setFullScreen(Activity activity, boolean show) {
      try {
         View decorView = activity.getWindow().getDecorView();
         int oldOption = decorView.getSystemUiVisibility();
         int newOption = oldOption;
         if (show) {
            newOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
         } else {
            newOption &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
         }
         if (newOption != oldOption) {
            decorView.setSystemUiVisibility(newOption);
         }
      } catch (Exception e) {
         LogUtils2.logDaltavoSdk(e.getMessage());
      }
   }

   public static void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
      Window window = activity.getWindow();

      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      // This replaces every earlier system-UI visibility flag, so any light-status-bar bit is
      // cleared here and set again only by the branches below.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

      // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(android.graphics.Color.TRANSPARENT);

      String brand = Build.BRAND;
      if ("xiaomi".equals(brand.toLowerCase())) {// 小米手机
         Class<? extends Window> clazz = activity.getWindow().getClass();
         Class layoutParams;
         try {
            layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The vendor flag value is read from a static field. Passing it as both value and mask
            // sets the bit, while passing 0 with the mask clears only that bit.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isDarkMode) {
               extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
               extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
         } catch (Exception e) {
            LogUtils2.logDaltavoSdk(e.getMessage());
         }
         // The standard light-status-bar flag is applied as well, whether or not the reflective
         // call succeeded.
         setLightStatusBar(activity, isDarkMode);
      } else if ("meizu".equals(brand.toLowerCase())) {// 魅族手机
         // 查找 int 参数的 setStatusBarDarkIcon 方法，结果不使用
         try {
            Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
         } catch (NoSuchMethodException e) {
            LogUtils2.logDaltavoSdk(e.getMessage());
         }

         // 查找 boolean 参数的 setStatusBarDarkIcon 方法
         try {
            Method method2 = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
            statusBarDarkIconMethod = method2;
         } catch (NoSuchMethodException e2) {
            LogUtils2.logDaltavoSdk(e2.getMessage());
         }

         try {
            Field field = WindowManager.LayoutParams.class.getField("statusBarColor");
            statusBarColorField = field;
         } catch (NoSuchFieldException e3) {
            LogUtils2.logDaltavoSdk(e3.getMessage());
         }

         try {
            View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
         } catch (NoSuchFieldException e4) {
            LogUtils2.logDaltavoSdk(e4.getMessage());
         } catch (IllegalAccessException e5) {
            LogUtils2.logDaltavoSdk(e5.getMessage());
         }

         // When the vendor method exists, it alone sets the icon color. Otherwise the standard
         // flag is used, and a non-zero statusBarColor attribute is reset to 0 and written back to
         // the window.
         if (statusBarDarkIconMethod != null) {
            try {
               statusBarDarkIconMethod.invoke(activity, isDarkMode);
            } catch (IllegalAccessException e6) {
               LogUtils2.logDaltavoSdk(e6.getMessage());
            } catch (InvocationTargetException e7) {
               LogUtils2.logDaltavoSdk(e7.getMessage());
            }
         } else if (window.getDecorView() != null) {
            setLightStatusBar(activity, isDarkMode);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (statusBarColorField != null) {
               try {
                  if (statusBarColorField.getInt(layoutParams) != 0) {
                     statusBarColorField.set(layoutParams, 0);
                     window.setAttributes(layoutParams);
                  }
               } catch (IllegalAccessException e8) {
                  LogUtils2.logDaltavoSdk(e8.getMessage());
               }
            }
         }

      } else {
         setLightStatusBar(activity, isDarkMode);
      }
   }

   /**
    * darkIcon true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status-bar icons, and
    * false clears it. Other flags are kept, and the view is written only when the value changes.
    */
   public static void setLightStatusBar(Activity activity, boolean darkIcon) {
      View decorView = activity.getWindow().getDecorView();
      int systemUi = decorView.getSystemUiVisibility();
      if (darkIcon) {
         systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      } else {
         systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      if (systemUi != decorView.getSystemUiVisibility()) {
         decorView.setSystemUiVisibility(systemUi);
      }
   }
}
