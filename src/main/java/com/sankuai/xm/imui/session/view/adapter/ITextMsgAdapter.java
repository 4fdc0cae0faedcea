package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The bubble content of text messages.
 */
public interface ITextMsgAdapter extends IExtraAdapter<TextMessage> {
}
