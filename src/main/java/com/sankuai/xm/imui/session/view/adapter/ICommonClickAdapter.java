package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Clicks on the common parts of a message bubble; a boolean result says the click was consumed.
 */
public interface ICommonClickAdapter {
    boolean onLongClick(View view, ChatMessage message);

    void onAvatarClick(View view, ChatMessage message);

    boolean onAvatarLongClick(View view, ChatMessage message);

    void onMsgStatusClick(View view, ChatMessage message);

    void onMsgFailTipClick(View view, ChatMessage message);
}
