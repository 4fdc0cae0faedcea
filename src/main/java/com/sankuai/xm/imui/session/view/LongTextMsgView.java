package com.sankuai.xm.imui.session.view;

import android.content.Context;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of a long text message (type 19), as the message-view factory names it. No message
 * class of its type has a file, so no message reaches it: it holds only its content layout's id.
 */
public class LongTextMsgView extends BaseCommonView<Message2, IExtraAdapter<Message2>> {

    public LongTextMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_long_text_content;
    }
}
