/*
 * Builds a non-cancelable message dialog shown after a shortcut add. MessageDialogBuilder gathers
 * the activity, callback and fixed texts through setters. build() then inflates the layout, copies
 * the child views into the dialog's public fields, and shows or hides each view depending on
 * whether its text is empty. The dialog itself makes show and dismiss never pass an exception on
 * to their caller.
 */
package com.meituan.msi.api.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.h0;
import com.meituan.msi.need.LayoutIds;
import com.meituan.msi.need.ViewIds;
import com.sankuai.sailor.infra.StyleResources;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

public class ShortCutMessageDialog extends Dialog {

    /**
     * This and the other view fields are filled only by MessageDialogBuilder.build(); they stay
     * null on a dialog made directly with the constructor.
     */
    public TextView messageView;

    public TextView leftView;

    public TextView rightView;

    public TextView titleView;

    public LinearLayout bottomContainer;

    public ShortCutMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            // ignore the exception thrown by show dialog
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignore the exception thrown by dismiss dialog
        }
    }

    /**
     * Call the setters before build(). setTitle, setMessage and setButtonText take no argument and
     * assign fixed literals, so any text field whose setter was never called stays null and its
     * view is hidden.
     */
    public static final class MessageDialogBuilder {

        public String title;

        public String buttonText;

        public String message;

        public Activity activity;

        public h0 callback;

        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        public final void setCallback(h0 callback) {
            this.callback = callback;
        }

        public final void setTitle() {
            this.title = "已尝试添加到桌面";
        }

        public final void setMessage() {
            this.message = "若添加失败，请前往系统设置，为当前应用打开\"创建桌面快捷方式\"权限";
        }

        public final void setButtonText() {
            this.buttonText = "知道了";
        }

        public final ShortCutMessageDialog build() {
            // activity is both the dialog's context and the inflation context, so calling build()
            // before setActivity passes null to both.
            ShortCutMessageDialog dialog = new ShortCutMessageDialog(activity, StyleResources.msiShortCutDialog);
            // Not cancelable, so the back key does not close the dialog.
            dialog.setCancelable(false);
            final View messageView = View.inflate(activity, LayoutIds.msi_message_dialog, null);
            dialog.titleView = messageView.findViewById(ViewIds.message_dialog_title);
            dialog.messageView = messageView.findViewById(ViewIds.message_dialog_message);
            dialog.leftView = messageView.findViewById(ViewIds.message_dialog_left_view);
            dialog.rightView = messageView.findViewById(ViewIds.message_dialog_right_view);
            dialog.bottomContainer = messageView.findViewById(ViewIds.message_dialog_bottom_container);
            // The child views were looked up from the inflated root before it is handed to
            // WindowInsetsHelper, so those references do not depend on what the helper does with
            // it.
            WindowInsetsHelper.setDialogViewWithInsets(dialog, messageView);

            // A null or empty title hides the title view with GONE, so it takes up no layout
            // space.
            if (TextUtils.isEmpty(title)) {
                dialog.titleView.setVisibility(View.GONE);
            } else {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.titleView.setText(title);
            }

            if (TextUtils.isEmpty(message)) {
                dialog.messageView.setVisibility(View.GONE);
            } else {
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.messageView.setText(message);
            }

            if (TextUtils.isEmpty(null)) {
                dialog.leftView.setVisibility(View.GONE);
            } else {
                dialog.leftView.setVisibility(View.VISIBLE);
                dialog.leftView.setText(null);
                dialog.leftView.setOnClickListener(new MessageDialogClickListener(dialog, callback));
            }

            // Once setButtonText() has been called the text is non-empty, so the button is shown
            // and its click goes to MessageDialogActionListener with this dialog and the callback.
            if (TextUtils.isEmpty(buttonText)) {
                dialog.rightView.setVisibility(View.GONE);
            } else {
                dialog.rightView.setVisibility(View.VISIBLE);
                dialog.rightView.setText(buttonText);
                dialog.rightView.setOnClickListener(new MessageDialogActionListener(dialog, callback));
            }

            // The bottom container is hidden only when neither button has text; with button text
            // set it stays visible.
            dialog.bottomContainer.setVisibility(
                    TextUtils.isEmpty(null) && TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);

            return dialog;
        }
    }
}
