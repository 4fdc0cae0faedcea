/*
 * Caches the application's display metrics and window manager, and derives screen sizes, density
 * and navigation-bar height from them. init must run before any getter that reads the static
 * fields, because those fields stay null until then. realDisplayMetrics starts as a copy of
 * displayMetrics and is then overwritten with the full physical size, so the two can differ by the
 * space of system decorations. getNavigationBarHeight works from an Activity and does not read the
 * cached fields.
 */
package com.sankuai.waimai.daltavo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

public final class ScreenUtils {
   public static WindowManager windowManager;
   public static DisplayMetrics displayMetrics;
   public static DisplayMetrics realDisplayMetrics;

   public static void init(Context context) {
      displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
      DisplayMetrics realDisplayMetric = new DisplayMetrics();
      // Filling a separate object keeps the resources' own DisplayMetrics unchanged when
      // getRealMetrics writes the physical size.
      realDisplayMetric.setTo(displayMetrics);
      windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetric);
      realDisplayMetrics = realDisplayMetric;
   }

   public static int getRealHeight() {
      return realDisplayMetrics.heightPixels;
   }

   public static int getWidth() {
      return displayMetrics.widthPixels;
   }

   public static int getRealWidth() {
      return realDisplayMetrics.widthPixels;
   }

   public static int getNavigationBarHeight(Activity activity) {
      if (activity != null) {
         Display display = activity.getWindow().getWindowManager().getDefaultDisplay();

         // 创建一个Point对象，用于存储屏幕的真实尺寸（包括导航栏）
         Point point = new Point();
         display.getRealSize(point);

         View decorView = activity.getWindow().getDecorView();

         // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, a content
         // view as wide as the real screen means no side bar, so 0 is returned.
         if (2 == activity.getResources().getConfiguration().orientation) {
            // 如果方向是横向的，获取内容视图宽度，判断是否有导航栏
            View fitsSystemWindows = decorView.findViewById(android.R.id.content);
            if (point.x == fitsSystemWindows.getWidth()) {
               return 0;
            }
         } else {
            // 如果方向是纵向的，获取窗口可见区域，判断是否有导航栏
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            float fb = com.sankuai.waimai.machpro.util.ConvertUtils.dp2px(10.0F);
            // This is the gap between the real screen bottom and the visible frame bottom. For
            // example, a real height of 2400 with a visible bottom of 2274 gives 126 px.
            float df = point.y - rect.bottom;
            // The gap must lie strictly between dp2px(10) and dp2px(100), otherwise 0 is
            // returned.
            if (!(fb < df && df < com.sankuai.waimai.machpro.util.ConvertUtils.dp2px(100.0F))) {
               return 0;
            }
         }

         // After the geometric check passes, hasNavigationBar must also agree and the
         // config_showNavigationBar resource must exist. Only then is the height read from the
         // navigation_bar_height dimen.
         if (StatusBarUtils.hasNavigationBar(activity)) {
            int hasNavigationBar = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (hasNavigationBar != 0) {
               // 获取导航栏高度的资源ID，并返回其维度尺寸
               int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
               return activity.getResources().getDimensionPixelSize(resourceId);
            }
         }

      }
      return 0;

   }

   public static int getWindowHeight() {
      int height = displayMetrics.heightPixels;
      try {
         // The bottom system-bar inset is subtracted only above API 34. For example, a 2400 px
         // height with a 126 px inset returns 2274. Any failure is logged and the unadjusted
         // height is returned.
         if (Build.VERSION.SDK_INT > 34) {
            Insets insets = windowManager.getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            height -= insets.bottom;
         }
      } catch (Exception e) {
         StringAndLoggingSteps.logError(e, new StringBuilder("getWindowHeightError | "));
      }
      return height;
   }

   public static float getDensity() {
      return displayMetrics.density;
   }

   public static int getDensityDpi() {
      return displayMetrics.densityDpi;
   }

   public static Rect getVisibleDisplayFrame(View view) {
      Rect rect = new Rect();
      view.getWindowVisibleDisplayFrame(rect);
      return rect;
   }
}
