/*
 * Base for the upgrade dialogs. It holds the owning activity, the version info and the download
 * state, and forwards show, dismiss, cancel and confirm to an optional activity listener.
 * Subclasses build their views, set the state and implement refresh; their button listeners call
 * onCancel or onConfirm and send analytics through report. Two helpers apply images and text
 * colors, ignoring null views and non-positive ids.
 */
package com.meituan.android.upgrade.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeDialogActivity;
import com.meituan.android.upgrade.UpgradeDialogActivity.UpgradeDialogActivityListener;
import com.meituan.android.upgrade.report.UpgradeReporter;
import com.meituan.android.uptodate.R;
import com.meituan.android.uptodate.model.VersionInfo;

import java.io.InputStream;
import java.util.HashMap;

public abstract class UpgradeBaseDialog extends Dialog {
    public final UpgradeDialogActivity activity;
    /**
     * Assigned in the subclass constructors and read through getState and the click listeners.
     */
    public DownloadState state;
    public VersionInfo versionInfo;
    public UpgradeDialogActivityListener listener;
    public final com.android.meituan.multiprocess.MultiprocessHelper multiprocessHelper;

    public UpgradeBaseDialog(UpgradeDialogActivity activity, VersionInfo versionInfo, com.android.meituan.multiprocess.MultiprocessHelper multiprocessHelper) {
        super(activity, R.style.UpgradeTransparentDialog);
        this.activity = activity;
        this.versionInfo = versionInfo;
        this.multiprocessHelper = multiprocessHelper;
        // Neither outside touches nor the back key close the dialog, so closing is left to its
        // buttons and the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final DownloadState getState() {
        return state;
    }

    public final VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public abstract void refresh(VersionInfo versionInfo);

    /**
     * Both callbacks do nothing while no listener has been set.
     */
    public final void onCancel() {

        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public final void onConfirm() {

        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    @Override
    public final void dismiss() {
        // The listener is told only after the window has been dismissed.
        super.dismiss();

        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public final void setListener(UpgradeDialogActivityListener listener) {
        this.listener = listener;
    }

    public final void setImageResourceSafe(ImageView image, int resId) {
        // Null views and resource ids of zero or below are ignored.
        if (image == null || resId <= 0) return;

        try {
            image.setImageResource(resId);
        } catch (Exception e) {
            // Recovery covers only a current bitmap drawable whose bitmap has been recycled. In
            // that case the raw resource is decoded directly, and try-with-resources closes the
            // stream. Any other failure leaves the image as it was.
            Drawable drawable = image.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    try (InputStream in = getContext().getResources().openRawResource(resId)) {
                        image.setImageBitmap(BitmapFactory.decodeStream(in));
                    } catch (Exception e2) {
                        com.bumptech.glide.manager.d.logUpgrade("checkImageResource:" + e2.toString());
                    }
                }
            }
        }
    }

    public final void setTextColorSafe(TextView text, int colorId) {
        if (text != null && colorId > 0) {
            text.setTextColor(activity.getResources().getColor(colorId));
        }
    }

    public static void report(String event, HashMap<String, Object> additionInfo) {
        UpgradeReporter.getInstance().reportEvent(event, 1L, additionInfo);
    }

    @Override
    public final void show() {

        // Nothing is shown when the activity is missing, finishing or destroyed. Callers such as
        // refresh check isShowing afterwards to detect this.
        if (activity == null || (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        super.show();

        // Exceptions from the listener's onShow are caught, so the dialog stays shown and show
        // returns normally.
        try {
            if (listener != null) {
                listener.onShow(this);
            }
        } catch (Exception e) {
        }
    }

    public abstract static class DialogListenerBase {
    }
}
