/*
 * Styles chat rows by choosing bubble backgrounds and bottom layouts from a comparison of each
 * message's sender with the current IMClient2 user. It fixes the text color, text size and status
 * color, hides avatars and message status, and always shows the timestamp. The timestamp is
 * formatted with DateFormatter using the platform city id. Any case these rules do not cover falls
 * back to CommonAdapter.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.Dimen;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.rallavik.android.i18n.DateFormatter;

public class CbIMCommonAdapter extends CommonAdapter {
    @Override
    public final int getBackgroundResource(ChatMessage message) {

        // Text messages get the custom bubble only when they carry a bubble style; for example, a
        // styled text sent by the current user gets the right bubble, while an unstyled one gets
        // the parent's background.
        if (message != null && message.getMessage() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getMessage();
            if (!TextUtils.isEmpty(textMessage.getBubbleStyle())) {
                if (textMessage.getFromUid() == IMClient2.getInstance().getUid()) {
                    return DrawableIds.im_pop_msg_right_bg;
                } else {
                    return DrawableIds.im_pop_msg_left_bg;
                }
            } else {
                return super.getBackgroundResource(message);
            }

        } else if (message != null && message.getMessage() instanceof GeneralMessage) {
            GeneralMessage customMessage = (GeneralMessage) message.getMessage();
            if (customMessage.getFromUid() == IMClient2.getInstance().getUid()) {
                return DrawableIds.im_pop_msg_right_bg;
            } else {
                return DrawableIds.im_pop_msg_left_bg;
            }
        }
        // Reached for null rows and for any other message type.
        return super.getBackgroundResource(message);
    }

    @Override
    public final int getBottomSideLayout(Context context, ChatMessage chatMessage) {
        if ((chatMessage == null || chatMessage.getMessage() == null)) {
            return super.getBottomSideLayout(context, chatMessage);
        }
        Message2 message = chatMessage.getMessage();
        // Own messages of any type use the right-hand bottom layout; among other senders'
        // messages, only styled text messages get the left-hand one.
        if (message.getFromUid() == IMClient2.getInstance().getUid()) {
            return LayoutIds.sailor_im_cb_pop_msg_side_bottom_right;
        } else if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) chatMessage.getMessage();
            if (!TextUtils.isEmpty(textMessage.getBubbleStyle())) {
                return LayoutIds.sailor_im_cb_pop_msg_side_bottom_left;
            } else {
                return super.getBottomSideLayout(context, chatMessage);
            }
        } else {
            return super.getBottomSideLayout(context, chatMessage);
        }
    }

    @Override
    public final int getTextColor(ChatMessage message) {
        // Every message gets the same resolved color and the same pixel size, whatever its type or
        // sender.
        return getContext().getResources().getColor(ColorResources.im_text_message_color);
    }

    @Override
    public final int getTextFontSize(ChatMessage message) {
        return getContext().getResources().getDimensionPixelSize(Dimen.im_comon_text_size_16sp);
    }

    @Override
    public final int getMsgStatusTextColor(ChatMessage chatMessage) {
        return ColorResources.im_pop_common_pop_msg_status;
    }

    @Override
    public final int getTimeStampVisibility(ChatMessage chatMessage) {
        return View.VISIBLE;
    }

    @Override
    public final String getTimeStamp(ChatMessage chatMessage) {
        try {
            // The city id is parsed as an int and given to DateFormatter as its first argument; a
            // null or non-numeric id throws, and the catch logs it and returns the parent's
            // timestamp text.
            String timezone = PlatformInfo.getInstance().getCityId();
            long timestamp = chatMessage.getTimestamp();
            return DateFormatter.formatDateStyled(Integer.parseInt(timezone), timestamp, 1, 3);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getTimeStamp ")), e);
            return super.getTimeStamp(chatMessage);
        }
    }

    @Override
    public final int getAvatarVisibility(ChatMessage message) {
        // Avatars and message status are hidden for every row.
        return View.GONE;
    }

    @Override
    public final int getMsgStatusVisibility(ChatMessage message) {
        return View.GONE;
    }

    @Override
    public final int getStatusGravity(ChatMessage message) {
        return Gravity.LEFT;
    }
}
