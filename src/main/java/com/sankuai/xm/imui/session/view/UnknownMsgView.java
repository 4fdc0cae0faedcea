package com.sankuai.xm.imui.session.view;

import android.content.Context;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of a message the kit has no view for: a tip that this kind of message is not shown.
 */
public class UnknownMsgView extends BaseCommonView<Message2, IExtraAdapter<Message2>> {

    public UnknownMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_unknown_msg;
    }
}
