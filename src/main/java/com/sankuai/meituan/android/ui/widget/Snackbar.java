package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One message bar shown over a parent view. SnackbarManager decides when it shows: showView adds
 * the layout to the parent, its timeout starts once the layout is attached, and hideView takes it
 * off again and lets the manager show the next one.
 */
public final class Snackbar {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public ViewGroup parent;
    public Context context;
    public SnackbarLayout layout;
    public SnackbarShowable showable;
    public int duration;
    public int gravity;
    public int[] margins;

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (layout != null && layout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = gravity;
        }
    }

    void showView() {
        if (layout.getParent() == null) {
            layout.setOnAttachListener(new ViewAttachListener(this));
            layout.setOnDetachListener(new ViewDetachListener(this));
            parent.addView(layout);
        }
        if (layout.isAttachedToWindow()) {
            onViewAttached();
        }
    }

    void hideView() {
        boolean attached = layout.isAttachedToWindow();
        if (layout.getParent() != null) {
            parent.removeView(layout);
        }
        if (!attached) {
            onViewHidden();
        }
    }

    /** The layout is on screen: its timeout starts now. */
    public void onViewAttached() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(showable)) {
                manager.scheduleTimeout(manager.current);
            }
        }
    }

    /** The layout left the window, by hideView or with its parent. */
    public void onViewDetached() {
        onViewHidden();
    }

    private void onViewHidden() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(showable)) {
                manager.current = null;
                if (manager.next != null) {
                    manager.showNext();
                }
            }
        }
    }
}
