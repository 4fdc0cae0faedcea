/*
 * Handles a tap on the original/translation switch under a received message. It finds the owning
 * view's session fragment and disables the switch. It then either asks the fragment to translate
 * the message, or marks the message to show its original text and refreshes it.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CbLeftMsgClickListener implements View.OnClickListener {
    public final CbLeftMsgBottomSideView owner;
    public final boolean showOrigin;
    public final com.sankuai.xm.imui.session.entity.ChatMessage message;

    public CbLeftMsgClickListener(CbLeftMsgBottomSideView cbLeftMsgBottomSideView, boolean showOrigin, com.sankuai.xm.imui.session.entity.ChatMessage message) {
        this.owner = cbLeftMsgBottomSideView;
        this.showOrigin = showOrigin;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // Without a session fragment the click does nothing and the switch stays clickable.
        BIMSessionFragment fragment = CbLeftMsgBottomSideView.getSessionFragmentOf(owner);
        if (fragment == null) {
            return;
        }
        owner.originTranslateSwitch.setClickable(false);
        // True requests a translation. False stores the show-original choice in the message
        // extras, then refreshes the message.
        if (showOrigin) {
            fragment.showTranslation(message);
        } else {
            // 记录用户选择显示原文
            message.getExtras().putBoolean("im_text_msg_show_origin", true);
            fragment.refreshMessage(message.getId());
        }
    }
}
