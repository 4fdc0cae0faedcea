package com.sankuai.xm.imui.session.view;

import android.content.Context;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of several links in one message (types 6 and 21), as the message-view factory names it. No message
 * class of its type has a file, so no message reaches it: it holds only its content layout's id.
 */
public class MultiLinkMsgView extends BaseCommonView<Message2, IExtraAdapter<Message2>> {

    public MultiLinkMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_multi_link_msg;
    }
}
