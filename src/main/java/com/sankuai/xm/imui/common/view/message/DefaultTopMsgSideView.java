/*
 * Top side view that shows the sender's nickname above a message. The nickname is updated on bind
 * and on extra updates (bit 8 of dispatchUpdate). Its visibility comes from the adapter, which is
 * looked up on every update, and it is hidden when no adapter is found. Children are not clipped,
 * so the negative top margin set on the nickname can draw it above this view's bounds.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonUserInfoAdapter;

/**
 * 默认的顶部View
 */

public class DefaultTopMsgSideView extends AbstractMsgSideView {
    public final TextView nickNameText;

    public DefaultTopMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultTopMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTopMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, LayoutResources.xm_sdk_msg_default_top_side_layout, this);
        nickNameText = findViewById(ViewIdRes.xm_sdk_msg_nick_name);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public final void bindMessage(ChatMessage message) {
        super.bindMessage(message);
        updateNickName(message);
    }

    @Override
    public final void onExtraUpdate(ChatMessage chatMessage) {
        updateNickName(chatMessage);
    }

    /**
     * 更新NickName
     */
    public final void updateNickName(ChatMessage message) {
        ICommonUserInfoAdapter simpleAdapter = SessionHelper.findAdapter(this);
        int nickVisibility = simpleAdapter == null ? GONE : simpleAdapter.getNickNameVisibility(message);
        ViewUtils2.setVisibility(nickVisibility, nickNameText);
        if (nickVisibility != VISIBLE) {
            return;
        }
        // A null message or an empty nickname clears the text but leaves the view visible.
        if(message != null && !TextUtils.isEmpty(message.getNickName())) {
            nickNameText.setText(message.getNickName());
            // The tag marks that the margin has already been set, so the adjustment happens once
            // per text view rather than on every rebind.
            if (!Boolean.TRUE.equals(nickNameText.getTag()) && nickNameText.getPaint() != null) {
                RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) nickNameText.getLayoutParams();
                Paint.FontMetrics fontMetrics = nickNameText.getPaint().getFontMetrics();
                // Pulls the text up by half the gap between the font's line height and its text
                // size. Example: ascent -30 and descent 8 give a height of 38; with text size 32
                // the margin is -(38 - 32) / 2 = -3.
                nickLayoutParams.topMargin = (int) - ((Math.abs(fontMetrics.descent - fontMetrics.ascent) - nickNameText.getPaint().getTextSize()) / 2);
                nickNameText.setTag(true);
            }
        } else {
            nickNameText.setText("");
        }
    }
}
