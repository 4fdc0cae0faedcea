/*
 * Builds a confirm/cancel alert dialog from a title and a message, picking one of two layouts by
 * the isVertical flag. The constructor inflates the layout, finds the message, title and button
 * views, applies typefaces, fills the text and sizes the window. Callers then use setConfirmButton
 * and setCancelButton to reveal and wire each button, and may recolor the message. Each click goes
 * through AopHelper before it reaches the caller's listener, which gets this dialog and an index
 * of 1 for confirm or 0 for cancel.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

public class CourierAlertDialog extends Dialog implements DialogInterface {
    public final TextView messageView;
    public final TextView confirmButton;
    public final TextView cancelButton;

    /**
     * Uses the horizontal layout by passing isVertical as false.
     */
    public CourierAlertDialog(@NonNull Context context, String title, String message) {
        this(context, title, message, false);
    }

    public CourierAlertDialog(@NonNull Context context, String title, String message, boolean isVertical) {
        super(context);

        final int layoutId = isVertical ? LayoutIds.dialog_custom_vertical : LayoutIds.dialog_custom;
        // The content view has to be set before the findViewById calls below, because they search
        // inside this layout.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        messageView = findViewById(ViewIds.textView_dialog_custom_message);
        DataServiceUtils.applyRegularTypeface(messageView);
        // ScrollingMovementMethod lets a message taller than the view scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView titleView = findViewById(ViewIds.textView_dialog_custom_title);
        DataServiceUtils.applyBoldTypeface(titleView);

        confirmButton = findViewById(ViewIds.button_dialog_custom_ok);
        DataServiceUtils.applyBoldTypeface(confirmButton);

        cancelButton = findViewById(ViewIds.button_dialog_custom_cancel);
        DataServiceUtils.applyBoldTypeface(cancelButton);

        // A null or empty message keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // With no title the view is GONE, so it takes up no space in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screenWidth value minus dpToPx(48f), and it takes effect only when
        // setAttributes writes it back below.
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 48f);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setAttributes(layoutParams);
        // Outside taps do not close the dialog, but cancelable is left unchanged, so back still
        // can.
        setCanceledOnTouchOutside(false);
    }

    public final void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * The button becomes visible only through this call. Nothing here dismisses the dialog, so a
     * click with a null listener is only reported to AopHelper and the dialog stays open.
     */
    public final void setCancelButton(String text, final OnClickListener listener) {

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(view -> {
            AopHelper.onViewClicked(view);
            if (listener != null) {
                listener.onClick(CourierAlertDialog.this, 0);
            }
        });
    }

    /**
     * Confirm reports index 1 to the listener. As with cancel, any dismissal is up to the
     * listener.
     */
    public final void setConfirmButton(String text, final OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(view -> {
            AopHelper.onViewClicked(view);
            if (listener != null) {
                listener.onClick(CourierAlertDialog.this, 1);
            }
        });
    }
}
