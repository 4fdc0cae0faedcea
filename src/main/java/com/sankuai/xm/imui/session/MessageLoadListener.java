package com.sankuai.xm.imui.session;

import android.content.Context;

import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.List;

/** The chat screen that a MessageLoader fills: it hears each loaded batch (on the loader's thread). */
public interface MessageLoadListener {
    /** A batch of the given load type (1: the chat's stored messages, 4: history from the server), as history before the shown ones. */
    void onMessagesLoaded(int code, String info, List<ChatMessage> messages, int type, boolean isHistory);

    Context getContext();
}
