/*
 * Shows the sent or read status icon under a message the user sent. The layout is inflated in the
 * constructor. Refresh and status-update events both run the same logic, which picks the icon from
 * the message's opposite-read status and a per-message switch in CbIMDataKit.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;

/**
 * 自己发出的消息的状态条
 */
public class CbRightMsgBottomSideView extends AbstractMsgSideView {

    /**
     * May be null if the inflated layout lacks the id; setMsgReadStatus then returns after the
     * null-message check.
     */
    public final ImageView statusView;

    public CbRightMsgBottomSideView(Context context) {
        this(context, null);
    }

    public CbRightMsgBottomSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbRightMsgBottomSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating comes first because statusView is looked up inside the inflated layout.
        inflate(getContext(), LayoutIds.sailor_im_cb_pop_msg_bottom_right, this);
        statusView = findViewById(ImViewIdResources.im_msg_bottom_status);
    }

    /**
     * 消息状态更新后，显示/隐藏底部 已发送/已读
     *
     * @param message 新的消息状态实体
     */
    private void setMsgReadStatus(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        // The null checks use the passed message, but the category and read status below are read
        // from the view's own getMessage().
        if (message == null || message.getMessage() == null) {
            ViewUtils2.setVisibility(GONE, statusView);
            return;
        }
        if (statusView == null) {
            return;
        }
        // Category 2 messages return here, keeping whatever visibility and icon the view already
        // had.
        if (getMessage().getMessage().getCategory() == 2) {
            return;
        }
        // Not yet read by the other side, or opposite-read turned off for this message, shows the sent icon.
        // Otherwise the read icon is shown.
        if (getMessage().getMessage().getMsgOppositeStatus() != 1 || CbIMDataKit.getInstance().shouldTurnOffOppositeRead(message.getMessage())) {
            ViewUtils2.setVisibility(VISIBLE, statusView);
            statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_sent);
        } else {
            ViewUtils2.setVisibility(VISIBLE, statusView);
            statusView.setBackgroundResource(DrawableIds.im_pop_msg_status_read);
        }
    }

    @Override
    public final void onRefresh(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }

    @Override
    public final void onStatusUpdate(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        setMsgReadStatus(message);
    }
}
