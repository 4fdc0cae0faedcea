/*
 * Contract for per-type card renderers: createView builds the view, bindView fills it from a chat
 * message, and onDestroy is the handler's cleanup hook.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter.message_handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

public interface MessageHandler {
    View createView(Context context, ViewGroup parent);
    void bindView(View view, ChatMessage<GeneralMessage> chatMessage);
    void onDestroy();
}
