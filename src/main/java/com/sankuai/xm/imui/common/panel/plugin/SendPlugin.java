/*
 * Provides the send button of the input panel. It inflates a button styled from the current
 * session's ThemeStyle, which is looked up by the session id that SessionHelper finds for this
 * view's context. On click it reads the TextMessage from the panel's InputEditorPlugin.
 * Whitespace-only text is refused with a toast. Other text goes to IMClient2, and the editor is
 * cleared only when sending returns 0.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.theme.ThemeManager;
import com.sankuai.xm.imui.theme.ThemeStyle;

public class SendPlugin extends Plugin {

    public SendPlugin(Context context) {
        this(context, (AttributeSet) null);
    }

    public SendPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setPluginFocusable(false);
    }

    @Override
    public String getPluginName() {
        return this.getResources().getString(StringResourceIds.xm_sdk_btn_send);
    }

    /**
     * Reads the theme's back icon resource for use as the button background. Returns 0 when there
     * is no theme or the resource is null, and 0 tells createView to keep the layout's own
     * background.
     */
    public int getSendBtnBackgroundResource() {
        ThemeStyle themeStyle = ThemeManager.getInstance().getTheme(SessionHelper.from(this.getContext()).getSessionId());
        return themeStyle != null && themeStyle.getBackIconRes() != null ? themeStyle.getBackIconRes() : 0;
    }

    @Override
    public View createView(LayoutInflater inflater, Plugin parent) {
        View view = inflater.inflate(LayoutResources.xm_sdk_send_panel_plugin_send_msg, parent, false);
        Button sendButton = (Button) view.findViewById(ViewIdRes.send_btn);
        // getSendBtnBackgroundResource is called twice here, so the theme lookup runs twice.
        if (this.getSendBtnBackgroundResource() != 0) {
            sendButton.setBackground(AppCompatResources.getDrawable(this.getContext(), this.getSendBtnBackgroundResource()));
        }

        // getHomeIconRes is passed straight to setTextColor(int), so the value is used as a color,
        // not a resource id.
        ThemeStyle themeStyle = ThemeManager.getInstance().getTheme(SessionHelper.from(this.getContext()).getSessionId());
        if (themeStyle != null && themeStyle.getHomeIconRes() != null) {
            sendButton.setTextColor(themeStyle.getHomeIconRes());
        }

        return view;
    }

    @Override
    public int getPluginIcon() {
        // No icon resource is given; the visible button comes from createView instead.
        return 0;
    }

    @Override
    public final void onPluginClick() {
        InputEditorPlugin inputEditorPlugin = null;
        // When the plugin has no send panel, or the panel has no editor plugin, the click does
        // nothing.
        if (this.getSendPanel() != null) {
            inputEditorPlugin = this.getSendPanel().getInputEditorPlugin();
        }

        if (inputEditorPlugin != null) {
            TextView editText = inputEditorPlugin.getEditText();
            TextMessage message = inputEditorPlugin.getTextMessage();
            String text = message.getText();
            // Whitespace is stripped only for this emptiness test. For example, "  \n" becomes "",
            // so the toast shows and the editor is cleared. " hi " becomes "hi", so it is sent
            // unchanged as " hi ".
            if (TextUtils.isEmpty(text.replaceAll("\\s", ""))) {
                ToastUtils.showResToastWithDuration(this.getContext(), StringResourceIds.xm_sdk_session_msg_tips_empty_message, 0);
                editText.setText((CharSequence) null);
            } else {
                message.setText(text);
                int result = IMClient2.getInstance().sendMessage(message, false);
                // Only a 0 result clears the editor; any other code keeps the typed text. Codes
                // other than 10002 give no feedback here.
                if (result == 0) {
                    editText.setText((CharSequence) null);
                } else if (result == 10002) {
                    // 10002: the text is too long to send
                    ToastUtils.showResToastWithDuration(this.getContext(), StringResourceIds.xm_sdk_session_msg_error_text_too_long, 0);
                }

            }
        }
    }
}
