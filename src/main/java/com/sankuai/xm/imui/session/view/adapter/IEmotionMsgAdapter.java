package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.EmotionMessage;

/**
 * The bubble content of big emotions.
 */
public interface IEmotionMsgAdapter extends IExtraAdapter<EmotionMessage> {
}
