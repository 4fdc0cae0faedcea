package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * The kit's own look of the common bubble parts, which a screen's adapter overrides in part: no
 * bubble background or bottom layout of its own, dark 16sp text, links underlined in the text's
 * colour, a short date and time, a 40dp avatar; a link click opens the link.
 */
public class CommonAdapter extends BaseMsgAdapter implements ICommonAdapter {

    private Resources resources() {
        return getContext() != null ? getContext().getResources() : Resources.getSystem();
    }

    @Override
    public int getBackgroundResource(ChatMessage message) {
        return 0;
    }

    @Override
    public int getBottomSideLayout(Context context, ChatMessage message) {
        return 0;
    }

    @Override
    public int getTextColor(ChatMessage message) {
        return 0xFF333333;
    }

    @Override
    public int getMsgStatusTextColor(ChatMessage message) {
        return 0xFF999999;
    }

    @Override
    public int getTextFontSize(ChatMessage message) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, resources().getDisplayMetrics());
    }

    @Override
    public int getTimeStampVisibility(ChatMessage message) {
        return View.VISIBLE;
    }

    @Override
    public String getTimeStamp(ChatMessage message) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(message.getTimestamp()));
    }

    @Override
    public int getMsgStatusVisibility(ChatMessage message) {
        return View.VISIBLE;
    }

    @Override
    public int getStatusGravity(ChatMessage message) {
        return Gravity.END;
    }

    @Override
    public int getAvatarVisibility(ChatMessage message) {
        return View.VISIBLE;
    }

    @Override
    public int getAvatarSize(ChatMessage message) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources().getDisplayMetrics());
    }

    @Override
    public int getAvatarCornerRadius(ChatMessage message) {
        return 0;
    }

    @Override
    public int getLinkColor(ChatMessage message) {
        return -1;
    }

    @Override
    public boolean hasLinkTextUnderLine(ChatMessage message) {
        return true;
    }

    @Override
    public Set<String> getTextLinkSchema() {
        return Collections.emptySet();
    }

    @Override
    public float getLineSpacingExtra(ChatMessage message) {
        return 0;
    }

    @Override
    public boolean onTextLinkClick(View view, String url) {
        ViewUtils2.openUrl(view.getContext(), url);
        return true;
    }

    @Override
    public boolean onLongClick(View view, ChatMessage message) {
        return false;
    }

    @Override
    public void onAvatarClick(View view, ChatMessage message) {
    }

    @Override
    public boolean onAvatarLongClick(View view, ChatMessage message) {
        return false;
    }

    @Override
    public void onMsgStatusClick(View view, ChatMessage message) {
    }

    @Override
    public void onMsgFailTipClick(View view, ChatMessage message) {
    }
}
