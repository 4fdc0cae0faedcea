package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.LinkMessage;

/**
 * The bubble content of link cards.
 */
public interface ILinkMsgAdapter extends IExtraAdapter<LinkMessage> {
}
