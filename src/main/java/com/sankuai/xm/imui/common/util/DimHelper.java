/*
 * Dims the screen with a full-window popup and a wake lock that are held or released together: the
 * constructor creates both, show() acquires the lock and displays the translucent black popup over
 * a given view, hide() reverses that and can be followed by another show(), and dismiss() releases
 * both for good. Because dismiss() nulls the popup, show() and hide() must not be called after it.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.View;
import android.widget.PopupWindow;

public final class DimHelper {
    public PopupWindow popupWindow;
    public PowerManager.WakeLock wakeLock;

    public DimHelper(Context context) {
        PopupWindow popupWindow = new PopupWindow(new View(context), -1, -1);
        this.popupWindow = popupWindow;
        // The lock is made non-reference-counted, so a single release() undoes any number of
        // acquire() calls, and the isHeld() checks keep repeat calls from acquiring or releasing
        // twice.
        this.wakeLock = ((PowerManager) context.getApplicationContext().getSystemService("power")).newWakeLock(6, "dim_wake_loc");
        this.wakeLock.setReferenceCounted(false);
    }

    public final void dismiss() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        // After this, show() and hide() skip the lock, and the popup is nulled two lines below, so
        // this instance is finished.
        this.wakeLock = null;
        this.popupWindow.dismiss();
        this.popupWindow = null;
    }

    public final void show(View view) {
        // The alpha of 224 out of 255 makes the overlay about 88% opaque black.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(224, 0, 0, 0));
        if (this.wakeLock != null && !this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
        }
        this.popupWindow.setBackgroundDrawable(colorDrawable);
        this.popupWindow.showAtLocation(view, 17, 0, 0);
    }

    public final void hide() {
        this.popupWindow.dismiss();
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
