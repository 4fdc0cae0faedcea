package com.sankuai.sailor.oversea.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;

/**
 * Status icon beside a message; a refresh and a status update both refresh it through setMsgReadStatus.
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
    public final void onRefresh(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }

    @Override
    public final void onStatusUpdate(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }

    /**
     * The read or sent drawable is set only when the status is 5 and the opposite status is 1 or
     * 0. A null message, a message without its IM message, another status, and any other opposite
     * status all hide the icon.
     */
    private void setMsgReadStatus(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        if (message == null || message.getMessage() == null) {
          ViewUtils2.setVisibility(GONE, statusView);
            return;
        }

        Message2 chatMessage = message.getMessage();
        if (statusView != null) {
            if (message.getStatus() == 5) {
                if (chatMessage.getMsgOppositeStatus() == 1) {
                    ViewUtils2.setVisibility(VISIBLE, statusView);
                    statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_read);
                } else if (chatMessage.getMsgOppositeStatus() == 0) {
                    ViewUtils2.setVisibility(VISIBLE, statusView);
                    statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_sent);
                } else {
                    ViewUtils2.setVisibility(GONE, statusView);
                }
            }else{
                ViewUtils2.setVisibility(GONE, statusView);
            }
        }
    }
}
