/*
 * Wraps an AlertDialog loading spinner whose display is delayed 100 ms through a message with code
 * 11 on a main-looper handler. A dismiss inside that window removes the message, so the dialog
 * never appears. DialogBuilder and ProgressDialogBuilder inflate the progress layout into a
 * vertical container, and createDialog wires up the dialog, the handler and a weak activity
 * reference. release dismisses the dialog and clears messages and references. isShowing,
 * dismissDialog and showDelayed must not be called after release, since they use the cleared
 * fields.
 */
package com.meituan.android.yoda.widget.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meituan.android.yoda.LayoutRes2;
import com.sankuai.waimai.mach.MachStyleResources;
import com.meituan.android.yoda.YodaViewIds;
import com.meituan.android.yoda.util.ResourceUtil;

import java.lang.ref.WeakReference;

public final class LoadingDialog {

    @SuppressLint("HandlerLeak")
    public ShowDialogHandler handler;
    public AlertDialog dialog;
    /**
     * Held weakly so a pending dialog does not keep the activity alive.
     */
    public WeakReference<Activity> activityRef;

    public final void release() {
        // Runs first because dismissDialog still needs the handler and dialog.
        dismissDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        dialog = null;
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final boolean dismissDialog() {
        boolean isDismissed = false;
        // Dropping the pending show first means a dismiss within the 100 ms window stops the
        // dialog from appearing.
        handler.removeMessages(11);
        if (dialog.isShowing()) {
            dialog.dismiss();
            isDismissed = true;
        }
        // True only when a visible dialog was closed, not when only a pending show was cancelled.
        return isDismissed;
    }

    public final void showDelayed() {
        // The guard keeps one show message at most, so repeated calls inside the delay queue just
        // one.
        if (!dialog.isShowing() && !handler.hasMessages(11)) {
            handler.sendMessageDelayed(handler.obtainMessage(11), 100L);
        }
    }

    public static abstract class DialogBuilder {

        public final Activity activity;
        public AlertDialog.Builder builder;
        public LinearLayout container;
        public TextView progressText;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public static DialogBuilder create(Activity activity) {
            // Always gives a ProgressDialogBuilder.
            return new ProgressDialogBuilder(activity);
        }

        public final void setProgressText(String text) {
            // Null or empty text, or a layout without the text view, leaves the current label as
            // it is.
            if (!TextUtils.isEmpty(text)) {
                if (progressText != null) {
                    progressText.getParent();
                }
                if (progressText != null) {
                    progressText.setText(text);
                }
            }
        }

        public abstract DialogBuilder self();

        /**
         * Applies only to dialogs built after this call.
         */
        public final void disableCancel() {
            if (builder != null) {
                builder.setCancelable(false);
            }
        }

        public final LoadingDialog createDialog() {
            // Each call builds a new dialog and handler; touching outside never cancels, while
            // back-button cancelling follows the builder's cancelable flag.
            AlertDialog alertDialog = builder.create();
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.handler = new ShowDialogHandler(loadingDialog, Looper.getMainLooper());
            loadingDialog.dialog = alertDialog;
            alertDialog.setCanceledOnTouchOutside(false);
            loadingDialog.activityRef = new WeakReference<>(activity);
            return loadingDialog;
        }
    }

    public static final class ProgressDialogBuilder extends DialogBuilder {

        static {
            ResourceUtil.dp2px(30f);
            ResourceUtil.dp2px(15f);
            ResourceUtil.dp2px(10f);
        }

        public ProgressDialogBuilder(Activity activity) {
            super(activity);
            container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            // Cancelable by default unless disableCancel is called before createDialog.
            builder = new AlertDialog.Builder(activity,MachStyleResources.YodaAlertDialogStyle_IOSLoading).setCancelable(true).setView
                    (container);

            // Inflated with no parent, then added to the container with wrap-content size.
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(LayoutRes2.yoda_layout_progress, null);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);

            container.addView(contentView, containerParams);

            progressText = contentView.findViewById(YodaViewIds.yoda_progress_text);

        }

        @Override
        public final DialogBuilder self() {
            return this;
        }
    }
}
