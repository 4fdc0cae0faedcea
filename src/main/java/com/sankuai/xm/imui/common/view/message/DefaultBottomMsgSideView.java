/*
 * Bottom side view that shows a failure tip under a message. On refresh it shows both itself and
 * the tip text when the message status is 1000, and hides itself otherwise. A null message, or one
 * without an underlying IM message, leaves visibility as it was.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * 默认消息底部View
 */

public class DefaultBottomMsgSideView extends AbstractMsgSideView {

    public final TextView failTipText;

    public DefaultBottomMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultBottomMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBottomMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, LayoutResources.xm_sdk_chat_msg_status_below, this);
        failTipText = findViewById(ViewIdRes.xm_sdk_chat_message_fail_tip_text);
    }

    @Override
    public final void onRefresh(ChatMessage message) {
        if (message == null || message.getImMessage() == null) {
            return;
        }
        if (message.getImMessage().getMsgStatus() == 1000) {
            ViewUtils2.setVisibility(VISIBLE, this, failTipText);
        } else {
            // Only this view is set to GONE. The tip's own visibility is untouched, since hiding
            // the parent hides it too.
            ViewUtils2.setVisibility(GONE, this);
        }
    }
}
