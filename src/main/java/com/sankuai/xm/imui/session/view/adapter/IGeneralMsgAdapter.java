package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.GeneralMessage;

import java.util.Set;

/**
 * General messages: each type of card is its own view type (-1: not shown); getViewTypes lists
 * every view type getViewType can give.
 */
public interface IGeneralMsgAdapter extends IExtraViewAdapter<GeneralMessage> {
    int getViewType(GeneralMessage message);

    Set<Integer> getViewTypes();
}
