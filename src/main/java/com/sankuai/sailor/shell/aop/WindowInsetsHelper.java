/*
 * Edge-to-edge padding for Android 15 (API 35) when the app also targets SDK 35 or higher. For
 * activities, resumeActivityWithInsets takes the place of the Instrumentation resume call: it
 * resumes first, then pads the root view and installs a listener that repeats the padding on every
 * insets change. Dialogs go through setDialogContentViewWithInsets, setDialogViewWithInsets or
 * applyDialogInsets. Status and navigation bar heights are cached once in static fields and shared
 * by both paths. The four class-name sets decide which screens get top padding, which dialogs get
 * bottom padding, which ignore the keyboard and which are skipped entirely.
 */
package com.sankuai.sailor.shell.aop;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.util.HashSet;

/**
 * WindowInsets 适配工具类。
 * <p>
 * 可以在这里面加白名单只处理对应页面
 * <p>
 * 通过 AOP hook callActivityOnResume 在 Activity resume 时自动应用 insets，
 * 通过公开 API {@link #setDialogContentViewWithInsets} 处理 Dialog。
 */
public final class WindowInsetsHelper {

    /**
     * -1 means not yet loaded; after the first load the value is kept for the life of the process
     * and never re-read.
     */
    public static int statusBarHeight = -1;
    public static int navigationBarHeight = -1;

    /**
     * 需要顶部 inset 的 Activity 类名白名单。
     */
    public static final HashSet<String> topInsetActivities = new HashSet<>();

    static {
        topInsetActivities.add("com.sankuai.xm.imui.session.SessionActivity");
        topInsetActivities.add("com.sankuai.eh.framework.EHContainerActivity");
        topInsetActivities.add("com.sankuai.sailor.baseadapter.knb.KNBWebViewActivity");
        topInsetActivities.add("com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity");
        topInsetActivities.add("com.sankuai.waimai.mach.assistant.playground.daltavo.DaltaVoDebugActivity");
        topInsetActivities.add("com.sankuai.waimai.mach.assistant.playground.daltavo.MPPlaygroundActivity");
        topInsetActivities.add("com.sankuai.titans.widget.media.MediaActivity");
    }

    /**
     * 需要额外给 Dialog 底部 padding 的类名白名单。
     */
    public static final HashSet<String> dialogPaddingClasses = new HashSet<>();

    static {
        dialogPaddingClasses.add("com.sankuai.waimai.machpro.component.modal.MPModalComponent$MPDialog");
    }

    /**
     * 键盘弹出时不加 IME bottom padding 的 Activity 白名单。
     */
    public static final HashSet<String> imeExcludedActivities = new HashSet<>();

    static {
        imeExcludedActivities.add("com.meituan.passport.mach.PassportMPActivity");
    }

    /**
     * resume 时不应用 insets 的 Activity 白名单。
     */
    public static final HashSet<String> edgeToEdgeExcludedActivities = new HashSet<>();

    static {
        edgeToEdgeExcludedActivities.add("com.sankuai.sailor.baseadapter.mach.container.SailorMPActivity");
        edgeToEdgeExcludedActivities.add("com.meituan.android.internationCashier.PayRouterActivity");
        edgeToEdgeExcludedActivities.add("com.meituan.android.internationCashier.MTICashierLauncherActivity");
        edgeToEdgeExcludedActivities.add("com.meituan.android.neohybrid.app.base.container.NeoActivity");
        edgeToEdgeExcludedActivities.add("com.meituan.android.internationCashier.activity.ThreeDSCardWebActivity");
        edgeToEdgeExcludedActivities.add("com.meituan.android.internationCashier.webview.GPWebViewActivity");
    }

    // ==================================================================================
    // Activity 级别
    // ==================================================================================

    /**
     * AOP 入口：代替 Instrumentation.callActivityOnResume 调用。
     * 只在需要时立即给 Activity DecorView 添加 WindowInsets 监听。
     */
    public static void resumeActivityWithInsets(Instrumentation instrumentation, Activity activity) {
        // Stays false below API 35, below target SDK 35, for any activity that is not a
        // FragmentActivity and for any class in edgeToEdgeExcludedActivities.
        boolean isApplyEdge = false;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) && (activity.getApplicationContext().getApplicationInfo().targetSdkVersion >= 35)) {
            String activityName = activity.getClass().getName();
            boolean isActivityMonitorDisabled = activity instanceof FragmentActivity && !edgeToEdgeExcludedActivities.contains(activityName);
            isApplyEdge = isActivityMonitorDisabled;
        }
        // Resume always runs, and runs before any padding, so the padding is applied to a window
        // whose content is already set.
        instrumentation.callActivityOnResume(activity);
        if (isApplyEdge) {
            applyActivityPadding(activity);
            // A view holds one insets listener, so this replaces any listener already on the decor
            // view; each resume installs a fresh one.
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new ActivityInsetsListener(activity));
        }
    }


    // ==================================================================================
    // Dialog 级别
    // ==================================================================================

    public static void applyDialogInsets(Dialog dialog) {
        // Same API 35 and target SDK 35 gate as the activity path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        // 高版本且目标版本高
        if (dialog.getContext().getApplicationContext().getApplicationInfo().targetSdkVersion < 35) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Padding is applied once now and then again through the listener on every later insets
        // dispatch.
        applyDialogBottomPadding(dialog);
        window.getDecorView().setOnApplyWindowInsetsListener(new DialogInsetsListener(dialog));
    }

    /**
     * 为 Dialog 设置布局并添加 edge-to-edge WindowInsets 适配。
     * <p>
     * 相当于 {@code dialog.setContentView(layoutResId)} + 补充 insets 监听。
     * <pre>{@code
     * Dialog d = new Dialog(activity);
     * WindowInsetsHelper.setDialogContentViewWithInsets(d, R.layout.my_dialog);
     * d.show();
     * }</pre>
     */
    public static void setDialogContentViewWithInsets(Dialog dialog, int layoutResId) {
        // The content view is set first so that android.R.id.content exists when the padding code
        // looks it up.
        dialog.setContentView(layoutResId);
        applyDialogInsets(dialog);
    }

    /**
     * 设置自定义 View 并添加 edge-to-edge WindowInsets 适配。
     */
    public static void setDialogViewWithInsets(Dialog dialog, View view) {
        dialog.setContentView(view);
        applyDialogInsets(dialog);
    }

    // ==================================================================================
    // 内部实现
    // ==================================================================================

    public static void loadSystemBarHeights(Resources resources) {
        // getIdentifier returns 0 for an unknown name, and then 0 is stored, so the lookup is not
        // retried.
        if (statusBarHeight == -1) {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }
        }
        if (navigationBarHeight == -1) {
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                navigationBarHeight = 0;
            }
        }
    }

    public static void applyDialogBottomPadding(Dialog dialog) {
        String className = dialog.getClass().getName();
        boolean isMatch = dialogPaddingClasses.contains(className);
        // The match uses the runtime class name exactly, so subclasses of a listed dialog class do
        // not get the padding.
        if (!isMatch) {
            return;
        }

        // The root of the content view is the window's decor view, so the padding shifts the whole
        // dialog up.
        View decorView = dialog.findViewById(android.R.id.content).getRootView();
        Resources dialogRes = dialog.getContext().getResources();

        loadSystemBarHeights(dialogRes);

        // Only the bottom is padded, and any existing left, top or right padding is reset to 0.
        decorView.setPadding(0, 0, 0, navigationBarHeight);
    }

    /**
     * Computes top and bottom padding for the activity's decor view from the cached bar heights,
     * the window state and the keyboard. Top padding is the status bar height only for whitelisted
     * classes. Bottom padding is the navigation bar height, or the keyboard height while the
     * keyboard is visible. A fullscreen window or landscape orientation zeroes the bar padding
     * first.
     */
    public static void applyActivityPadding(Activity activity) {
        Resources resources = activity.getResources();
        loadSystemBarHeights(resources);

        boolean isImOMatch = false;
        int imePadding = 0;

        int top = statusBarHeight;
        int bottom = navigationBarHeight;

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        boolean fullScreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

        boolean isFitMono = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Either the FLAG_FULLSCREEN window flag or landscape orientation drops both bar paddings.
        final boolean isIntegrted = fullScreen || isFitMono;

        // 读取键盘 insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null until the decor view is attached, and in that case the keyboard
            // counts as hidden.
            if (rootWindowInsets != null) {
                isImOMatch = rootWindowInsets.isVisible(WindowInsets.Type.ime());
                imePadding = rootWindowInsets.getInsets(WindowInsets.Type.ime()).bottom;
            }
        }

        View content = activity.findViewById(android.R.id.content).getRootView();

        // 全屏或横屏时不留系统栏 padding
        int realTop = isIntegrted ? 0 : top;
        int realBottom = isIntegrted ? 0 : bottom;

        // 匹配顶部
        String className = activity.getClass().getName();
        // Activities not in the whitelist never get top padding, even in portrait without
        // fullscreen.
        boolean isTopMatch = topInsetActivities.contains(className);
        if (!isTopMatch) {
            realTop = 0;
        }

        // 匹配键盘
        if (isImOMatch) {
            String imeClassName = activity.getClass().getName();
            boolean isIgnoreIme = imeExcludedActivities.contains(imeClassName);
            if (!isIgnoreIme) {
                realBottom = imePadding;
            } else {
                realBottom = 0;
            }
        }

        // Left and right padding are always reset to 0.
        content.setPadding(0, realTop, 0, realBottom);
    }
}
