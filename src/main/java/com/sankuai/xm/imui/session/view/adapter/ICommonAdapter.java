package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * The look of the parts every message bubble has: background, text colours and size, the time
 * stamp, the avatar, the send status and the layout under the bubble.
 */
public interface ICommonAdapter extends ICommonClickAdapter, ICommonTextAdapter {
    int getBackgroundResource(ChatMessage message);

    int getBottomSideLayout(Context context, ChatMessage message);

    int getTextColor(ChatMessage message);

    int getMsgStatusTextColor(ChatMessage message);

    int getTimeStampVisibility(ChatMessage message);

    String getTimeStamp(ChatMessage message);

    int getMsgStatusVisibility(ChatMessage message);

    int getStatusGravity(ChatMessage message);

    int getAvatarVisibility(ChatMessage message);

    int getAvatarSize(ChatMessage message);

    int getAvatarCornerRadius(ChatMessage message);
}
