/*
 * Builds a modal dialog from a ModalParam: it inflates one layout and picks an editable EditText
 * or a read-only scrolling TextView from param.editable. The content section is hidden when the
 * content is empty. The constructor stores the content but puts it into neither view, so
 * setContent must be called to show any text. Title and buttons start however the layout defines
 * them until setTitle and showLeftButton/showRightButton are called. Both button views get their
 * click handlers once, in the constructor. The listeners passed later are only stored in fields
 * for those handlers.
 */
package com.meituan.msi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.IdRes;
import com.meituan.msi.LayoutRes;
import com.meituan.msi.api.dialog.ModalParam;
import com.meituan.msi.util.ColorUtil;
import com.sankuai.sailor.infra.StyleResources;

public class ModalDialog extends Dialog {
    public View titleView;
    public View buttonView;
    public TextView titleText;
    public TextView messageText;
    public EditText editText;
    public String content;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public TextView leftButton;
    public TextView rightButton;

    public ModalDialog(Context context, final ModalParam param) {
        super(context, StyleResources.ModalDialog);
        View contentView = View.inflate(context, LayoutRes.msi_modal_dialog, null);
        // The shared container around the message or input. Its visibility is decided below from
        // param.content in either mode.
        View content = contentView.findViewById(IdRes.dlg_content);
        titleView = contentView.findViewById(IdRes.dlg_title_view);
        buttonView = contentView.findViewById(IdRes.dlg_btn_view);
        titleText = contentView.findViewById(IdRes.dlg_title);
        this.content = param.content;
        // Only one of editText and messageText is bound, and the other stays null. setContent
        // relies on this to pick the view that gets the text.
        if (param.editable) {
            editText = contentView.findViewById(IdRes.dlg_edit_msg);
            // The hint is used only when there is a placeholder and no content. For example,
            // placeholder "Name" with content "Bob" gives no hint.
            if (!TextUtils.isEmpty(param.placeholderText) && TextUtils.isEmpty(param.content)) {
                editText.setHint(param.placeholderText);
            }
            if (TextUtils.isEmpty(this.content)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
            }
        } else {
            messageText = contentView.findViewById(IdRes.dlg_msg);
            // Lets a long read-only message scroll inside its view instead of stretching the
            // dialog.
            messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (TextUtils.isEmpty(this.content)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
        }
        leftButton = contentView.findViewById(IdRes.dlg_left_btn);
        rightButton = contentView.findViewById(IdRes.dlg_right_btn);
        // These handlers are attached once and given this dialog. The listeners from
        // showLeftButton/showRightButton are kept in leftClickListener/rightClickListener instead
        // of being set on the views.
        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton.setOnClickListener(new RightClickListener(this));
        setContentView(contentView);
    }

    @Override
    public final void show() {
        // Any exception from the platform show is swallowed, so the dialog just stays hidden and
        // the caller is not told.
        try {
            super.show();
        } catch (Exception e) {
            //捕获系统dialog导致的异常，防止crash
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            //捕获系统dialog导致的异常，防止crash
        }
    }

    /**
     * The argument must be a String or null, because it is cast before it is stored. Other
     * CharSequence types such as spanned text would throw ClassCastException.
     */
    public final void setContent(CharSequence content) {
        this.content = (String) content;
        // Writes to whichever view the constructor bound, the TextView when read-only and the
        // EditText when editable.
        if (messageText != null) {
            messageText.setText(content);
        } else if (editText != null) {
            editText.setText(content);
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // Resolves the string resource, then uses the CharSequence overload, so an empty resource
        // string also hides the title.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Null or empty hides the whole title section rather than showing an empty title line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public final void showLeftButton(String btnTxt, View.OnClickListener listener) {
        // The button row is made visible along with the button, so calling either show method is
        // enough to reveal the row.
        buttonView.setVisibility(View.VISIBLE);
        leftButton.setText(btnTxt);
        leftButton.setVisibility(View.VISIBLE);
        leftClickListener = listener;
    }

    public final void showRightButton(String btnTxt, View.OnClickListener listener) {
        buttonView.setVisibility(View.VISIBLE);
        rightButton.setText(btnTxt);
        rightButton.setVisibility(View.VISIBLE);
        rightClickListener = listener;
    }

    public final void setLeftButtonColor(String color) {
        try {
            // If ColorUtil.parseColor throws, for example on an unparseable string, the button
            // keeps its previous text color.
            leftButton.setTextColor(ColorUtil.parseColor(color));
        } catch (Exception ignored) {

        }
    }

    public final void setRightButtonColor(String color) {
        try {
            rightButton.setTextColor(ColorUtil.parseColor(color));
        } catch (Exception ignored) {

        }
    }
}
