package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.LocationMessage;

/**
 * The bubble content of locations.
 */
public interface ILocationMsgAdapter extends IExtraViewAdapter<LocationMessage> {
}
