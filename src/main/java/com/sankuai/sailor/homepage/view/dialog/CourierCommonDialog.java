/*
 * Builds a single-button dialog with an optional image, filling the title and message and sizing
 * the window in the constructor. setImageRes fills and reveals the image. setConfirmButton reveals
 * the confirm button and hands its clicks to a CommonDialogClickListener built from this dialog
 * and the caller's RestrictDialogDismissListener. The cancel button only gets a typeface here and
 * is neither exposed nor wired.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.view.RestrictDialogDismissListener;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

public class CourierCommonDialog extends Dialog implements DialogInterface {
    public final ImageView imageView;
    public final TextView confirmButton;

    public CourierCommonDialog(@NonNull Context context, String title, String message) {
        super(context);

        final int layoutId = LayoutIds.dialog_common;
        // The layout must be set first so the lookups below find its views.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        // The image keeps the visibility the layout gives it until setImageRes is called.
        imageView = findViewById(ViewIds.iv_img);

        TextView messageView = findViewById(ViewIds.textView_dialog_custom_message);
        DataServiceUtils.applyRegularTypeface(messageView);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView titleView = findViewById(ViewIds.textView_dialog_custom_title);
        DataServiceUtils.applyBoldTypeface(titleView);

        confirmButton = findViewById(ViewIds.button_dialog_custom_ok);
        DataServiceUtils.applyBoldTypeface(confirmButton);

        TextView cancelButton = findViewById(ViewIds.button_dialog_custom_cancel);
        DataServiceUtils.applyBoldTypeface(cancelButton);

        // A null or empty message keeps the layout's text. A null or empty title hides the title
        // view entirely.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is screenWidth minus dpToPx(48f), applied by setAttributes after the
        // transparent background is set.
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 48f);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setAttributes(layoutParams);
        // Outside taps do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Takes a drawable resource id and also sets the view to VISIBLE, so one call both fills and
     * reveals the image.
     */
    public final void setImageRes(int res) {
        imageView.setImageResource(res);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Click handling, including any dismissal, is left to CommonDialogClickListener, which gets
     * both this dialog and the caller's listener.
     */
    public final void setConfirmButton(String text, final RestrictDialogDismissListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new CommonDialogClickListener(this, listener));
    }
}
