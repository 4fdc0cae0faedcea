/*
 * Singleton that draws windows over other apps through the WindowManager: a draggable round icon
 * shown when the app goes to the background and removed when it returns, plus add and remove
 * helpers that WaybillOverlayManager uses for its full-width card and dialog windows.
 * overlayLayout is non-null exactly while showOverlay's icon has been added, and that guard keeps
 * it to one icon; layoutParams is shared with OverlayDragListener, which moves the window by
 * editing it. Whether the icon is up is also written to CourierCipStorage, so isOverlayShown can
 * read it without the live view.
 */
package com.sankuai.sailor.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.LauncherIcons;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import java.util.HashMap;
import rx.functions.Action1;

public final class OverlayManager {
    /**
     * Storage key set to true after the icon window is added and back to false when the foreground
     * observer removes it.
     */
    private static final String KEY_IS_SHOW_OVERLAY = "isShowOverlay";
    private static final String TAG = "Overlay";
    /**
     * Created on the first getInstance or ensureInstance call, always with
     * PushLogger.getContext(), and then reused.
     */
    public static OverlayManager instance;
    public final Context context;
    public final WindowManager windowManager;
    /**
     * Set only after a successful addView in showOverlay and cleared by the foreground observer;
     * while non-null, showOverlay returns at once.
     */
    public FrameLayout overlayLayout;
    /**
     * Built in showOverlay and handed to addView; OverlayDragListener mutates x and y of this same
     * object before calling updateViewLayout, so it must stay the one bound to the icon window.
     */
    public WindowManager.LayoutParams layoutParams;

    public OverlayManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Going to the background shows the icon, but only while the courier is working and f.isOverlayOn()
        // returns true.
        ForegroundSwitchManager.observeBackground().subscribe(new Action1() {
            public final void call(Object obj) {
                if (CourierManageModel.getInstance().isWorking() && com.alibaba.fastjson.parser.f.isOverlayOn()) {
                    OverlayManager.this.showOverlay();
                }
            }
        });
        // Removing the icon only happens when it is attached; if removeView throws, the failure is
        // logged but the field and stored flag are still cleared, so the next background event
        // builds a fresh icon.
        ForegroundSwitchManager.observeForeground().subscribe(new Action1() {
            public final void call(Object obj) {
                if (com.alibaba.fastjson.parser.f.isOverlayOn() && OverlayManager.this.overlayLayout != null && OverlayManager.isViewAttached(OverlayManager.this.overlayLayout)) {
                    try {
                        OverlayManager.this.windowManager.removeView(OverlayManager.this.overlayLayout);
                    } catch (Throwable throwable) {
                        SailorUtils.logInfoWithTag(TAG, "removeView failed");
                    }
                    OverlayManager.this.overlayLayout = null;
                    CourierCipStorage.getInstance().put(OverlayManager.KEY_IS_SHOW_OVERLAY, false);
                }
            }
        });
    }

    /**
     * Settings.canDrawOverlays needs API 23 or later; false means the overlay permission is not
     * granted, and both showOverlay and addOverlayView then do nothing.
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static OverlayManager getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    public static boolean isOverlayShown() {
        return CourierCipStorage.getInstance().getBoolean(KEY_IS_SHOW_OVERLAY, false);
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new OverlayManager(PushLogger.getContext());
        }
    }

    /**
     * A parent or a window token counts as attached; only when both are missing does
     * isAttachedToWindow decide. Null gives false.
     */
    public static boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        if (view.getParent() != null) {
            return true;
        }
        if (view.getWindowToken() != null) {
            return true;
        }
        if (!view.isAttachedToWindow()) {
            return false;
        }
        return true;
    }

    /**
     * No-op for null or unattached views, and any failure from removeView is swallowed, so callers
     * can call it repeatedly.
     */
    public final void removeOverlayView(View view) {
        if (view == null || !isViewAttached(view)) {
            return;
        }
        try {
            this.windowManager.removeView(view);
        } catch (Throwable unused) {
        }
    }

    public void hideView(View view) {
        removeOverlayView(view);
    }

    /**
     * Checks the live icon view, whereas isOverlayShown reads the stored flag.
     */
    public boolean isOverlayShowing() {
        return this.overlayLayout != null && this.overlayLayout.isAttachedToWindow();
    }

    /**
     * Adds a full-width, wrap-height, centred window for the waybill card or dialog;
     * FLAG_NOT_FOCUSABLE keeps key input going to whatever is underneath. A view already attached
     * is left alone, and an addView failure is only logged.
     */
    public final void addOverlayView(View view) {
        if (!canDrawOverlays(this.context) || this.windowManager == null || view == null) {
            return;
        }
        if (isViewAttached(view)) {
            return;
        }
        int TYPE_APPLICATION_OVERLAY = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // TYPE_APPLICATION_OVERLAY exists only from Android O; earlier releases fall back to
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TYPE_APPLICATION_OVERLAY = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;

        try {
            this.windowManager.addView(view, lp);
        } catch (Exception e) {
            SailorUtils.logWarnWithTag(TAG, e.getMessage());
        }
    }

    public void showView(View view) {
        addOverlayView(view);
    }

    /**
     * Builds and adds the floating icon; it returns without effect when the permission is missing
     * or an icon already exists.
     */
    public final void showOverlay() {
        if (!canDrawOverlays(this.context)) {
            return;
        }
        if (this.overlayLayout != null) {
            return;
        }
        if (this.windowManager != null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);

            FrameLayout container = new FrameLayout(this.context);
            // Inflating against the container with attachToRoot false gives the layout FrameLayout
            // params while the container, not the inflated view, receives the listeners.
            View overlayView = inflater.inflate(LayoutIds.view_global_overlay, container, false);
            ImageView overlayImageView = (ImageView) overlayView.findViewById(ViewIds.iv_overlay);
            Drawable courierDrawable = ContextCompat.getDrawable(this.context, LauncherIcons.ic_launcher_courier_round);
            if (courierDrawable != null) {
                overlayImageView.setImageDrawable(courierDrawable);
            }
            overlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(overlayView);

            int TYPE_APPLICATION_OVERLAY = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                TYPE_APPLICATION_OVERLAY = WindowManager.LayoutParams.TYPE_PHONE;
            }
            this.layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // START|TOP makes x and y offsets from the top-left corner, which the drag listener's
            // clamping to 0..screen size minus icon size relies on.
            layoutParams.gravity = Gravity.START | Gravity.TOP;

            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            int imageWidthWithMargin = com.bumptech.glide.load.model.a_2.dpToPx(this.context, 75.0f);

            // Example: a 1080 x 2340 screen with dpToPx returning 225 for 75 gives x = 855 and y =
            // 2340 * 0.4 = 936.
            layoutParams.x = screenWidth - imageWidthWithMargin;
            layoutParams.y = (int) (screenHeight * 0.4f);

            // Both listeners sit on the container: the drag listener returns false for short taps,
            // so the click listener still brings the app to the front.
            container.setOnClickListener(new OverlayActionListener(this, 0));
            container.setOnTouchListener(new OverlayDragListener(this, container));

            try {
                this.windowManager.addView(container, this.layoutParams);
                // The flag is written only after addView succeeds; on failure the return leaves
                // overlayLayout null, so the next background event tries again.
                CourierCipStorage.getInstance().put(KEY_IS_SHOW_OVERLAY, true);
            } catch (Throwable throwable) {
                SailorUtils.logWarnWithTag(TAG, throwable.getMessage());
                return;
            }
            this.overlayLayout = container;
            HashMap<String, String> tags = new HashMap<>();
            // One count per icon shown, sent with an empty tag map.
            CourierMonitor.getInstance().reportCount("courier_overlay_show", tags);
        }
    }
}
