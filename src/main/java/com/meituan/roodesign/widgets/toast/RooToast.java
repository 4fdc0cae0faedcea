/*
 * Wraps a snackbar builder so callers get a toast-like object. makeToast builds the snackbar for a
 * view, text and duration. When the builder has a layout, it applies a fixed corner radius,
 * maximum text width and margins, then stores the builder in the toast field. show and cancel pass
 * straight through to that stored builder, and the wrapper keeps no other state.
 */
package com.meituan.roodesign.widgets.toast;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.manager.d;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RooToast {

    /**
     * Within this code only makeToast assigns this, so a RooToast made with the implicit
     * constructor holds null here and show or cancel would throw until it is set.
     */
    @NonNull
    public SnackbarBuilder toast;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * 创建 toast，并统一设置圆角、最大文本宽度和边距
     */
    @NonNull
    public static RooToast makeToast(@NonNull View view, @NonNull CharSequence text,
                                                     int duration) {
        SnackbarBuilder snackbar = SnackbarBuilder.make(view, text, duration);
        RooToast internal = new RooToast();
        // Without a layout the styling is skipped, but the snackbar is still wrapped and returned.
        if (snackbar.getLayout() != null) {
            Context context = snackbar.getLayout().getContext();
            // All three sizes go through d.dpToPx with the layout's own context, so they follow that
            // context's resources.
            snackbar.setCornerRadius(d.dpToPx(context, 12f));
            snackbar.setMaxTextWidth(d.dpToPx(context, 240f));
            snackbar.setMarginsAll(d.dpToPx(context, 12f));
        }
        internal.toast = snackbar;
        return internal;
    }

    public final void cancel() {
        toast.dismiss();
    }

    public final void show() {
        toast.show();
    }
}
