package com.sankuai.xm.imui.session.view;

import android.content.Context;

import com.sankuai.xm.imui.LayoutResources;

/**
 * The bubble of a public account's link message (message type 21, view type 20): a link card, bound and opened as
 * LinkMsgView's, in its own layout.
 */
public class PubLinkMsgView extends LinkMsgView {

    public PubLinkMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_pub_link_msg;
    }
}
