package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * An extra adapter that makes the whole content of its bubble itself (createView): the message-view factory
 * wraps the messages of any type the kit has no view for in a WrapperMsgView when their adapter is one.
 */
public interface IExtraViewAdapter<M extends Message2> extends IExtraAdapter<M> {
}
