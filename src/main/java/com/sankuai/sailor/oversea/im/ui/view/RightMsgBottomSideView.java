package com.sankuai.sailor.oversea.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dianping.util.d;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;

/**
 * Status icon beside a message; both a and c refresh it through setMsgReadStatus.
 */
public class RightMsgBottomSideView extends AbstractMsgSideView {
    public final ImageView statusView;

    public RightMsgBottomSideView(Context context) {
        this(context, null);
    }

    public RightMsgBottomSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightMsgBottomSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds.sailor_im_pop_msg_bottom_right, this);
        statusView = findViewById(ImViewIdResources.im_msg_bottom_status);
    }

    @Override
    public final void a(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }

    @Override
    public final void c(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }

    /**
     * The read or sent drawable is set only when e() is 5 and the opposite status is 1 or 0. A
     * null message, a message without j(), e() other than 5, and any other status all go through
     * d.a.
     */
    private void setMsgReadStatus(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        if (message == null || message.getMessage() == null) {
          d.a(statusView);
            return;
        }

        Message2 chatMessage = message.getMessage();
        if (statusView != null) {
            if (message.e() == 5) {
                if (chatMessage.getMsgOppositeStatus() == 1) {
                    d.b(statusView);
                    statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_read);
                } else if (chatMessage.getMsgOppositeStatus() == 0) {
                    d.b(statusView);
                    statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_sent);
                } else {
                    d.a(statusView);
                }
            }else{
                d.a(statusView);
            }
        }
    }
}
