package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * The content of a bubble for one kind of message: createView builds it inside the bubble once,
 * bindView fills it for each message shown; release frees what the adapter holds.
 */
public interface IExtraAdapter<M extends Message2> {
    View createView(Context context, ChatMessage<M> message, ViewGroup parent);

    void bindView(View view, ChatMessage<M> message);

    void release();
}
