/*
 * Click handler for the control under an incoming message. It either asks the owning session
 * fragment for a translation, or flags the message to show its original text and redraws that
 * message.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class LeftMsgClickListener implements View.OnClickListener {
    public final LeftMsgBottomSideView sideView;
    public final boolean translate;
    public final com.sankuai.xm.imui.session.entity.ChatMessage message;

    public LeftMsgClickListener(LeftMsgBottomSideView sideView, boolean translate, com.sankuai.xm.imui.session.entity.ChatMessage message) {
        this.sideView = sideView;
        this.translate = translate;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        IMSessionFragment fragment = LeftMsgBottomSideView.findIMSessionFragment(sideView);
        if (fragment == null) {
            // With no fragment found, the click does nothing and the control stays clickable.
            return;
        }
        // Disabled before either branch runs, and nothing in this class makes it clickable again.
        sideView.originSwitchView.setClickable(false);
        if (translate) {
            fragment.showTranslation(message);
        } else {
            // The same extras key is set by TranslateCallback, so this flag and a later
            // translation result share state.
            message.getExtras().putBoolean("im_text_msg_show_origin", true);
            fragment.refreshMessage(message.getMsgKey());
        }
    }
}
