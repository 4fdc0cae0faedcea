package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of a message whose screen's extra adapter makes the content itself (createView, once; the adapter may
 * fill this view instead); with no adapter, the kit's own text.
 */
public class WrapperMsgView<M extends Message2> extends BaseCommonView<M, IExtraAdapter<M>> {

    public WrapperMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return 0;
    }

    @Override
    public void bindMessage(ChatMessage<M> chatMessage) {
        if (contentView == null) {
            contentView = extraAdapter != null
                    ? extraAdapter.createView(context, chatMessage, this) : new TextView(context);
            if (contentView == null) {
                contentView = this;
            } else if (contentView != this && contentView.getParent() == null) {
                addView(contentView);
            }
        }
        if (extraAdapter == null && contentView instanceof TextView) {
            Message2 message = chatMessage.getMessage();
            ((TextView) contentView).setText(message instanceof TextMessage ? ((TextMessage) message).getText() : "");
            bindTextView((TextView) contentView, chatMessage);
        }
        super.bindMessage(chatMessage);
    }
}
