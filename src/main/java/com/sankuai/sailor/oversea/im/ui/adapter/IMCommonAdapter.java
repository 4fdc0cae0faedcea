/*
 * Overrides CommonAdapter's styling for chat items. Bubble background and bottom side layout are
 * chosen by comparing the sender with the current user. Text color and font size are fixed, status
 * and avatar are hidden, and status gravity is left. Timestamps are formatted for the platform
 * city. Cases not handled here fall back to the superclass.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.oversea.im.R;
import com.sankuai.sailor.oversea.im.constant.IMConstants;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;

public class IMCommonAdapter extends CommonAdapter {

    @Override
    public final int getBackgroundResource(com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        // Side follows whether fromUid equals the current uid: equal gives the right bubble, otherwise
        // the left. Text messages with empty text fall through to super.
        if (msg != null && msg.getMessage() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) msg.getMessage();
            if (!TextUtils.isEmpty(textMessage.getText())) {
                if (textMessage.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid()) {
                    return R.drawable.im_pop_msg_right_bg;
                } else {
                    return R.drawable.im_pop_msg_left_bg;
                }
            }
        } else if (msg != null && msg.getMessage() instanceof GeneralMessage) {
            GeneralMessage systemMessage = (GeneralMessage) msg.getMessage();
            if (systemMessage.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid()) {
                return R.drawable.im_pop_msg_right_bg;
            } else {
                return R.drawable.im_pop_msg_left_bg;
            }
        }

        // Reached for a null message, a text message with empty text, or any other message type.
        return super.getBackgroundResource(msg);
    }

    @Override
    public final int getBottomSideLayout(Context context, com.sankuai.xm.imui.session.entity.ChatMessage message) {
        if (message != null && message.getMessage() != null) {
            Message2 chatMessage = message.getMessage();
            // Messages whose fromUid equals the current uid get the right layout for any type, before
            // the text check.
            if (chatMessage.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid()) {
                return R.layout.sailor_im_pop_msg_side_bottom_right;
            }
            // For other senders, only text messages with non-empty text get the left layout. Empty
            // text and other types use the superclass layout.
            if (chatMessage instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getMessage();
                if (!TextUtils.isEmpty(textMessage.getText())) {
                    return R.layout.sailor_im_pop_msg_side_bottom_left;
                } else {
                    return super.getBottomSideLayout(context, message);
                }
            } else {
                return super.getBottomSideLayout(context, message);
            }
        } else {
            return super.getBottomSideLayout(context, message);
        }
    }

    @Override
    public final int getTextColor(com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        // Resolves a color value, whereas getMsgStatusTextColor below returns the unresolved
        // resource id.
        return getContext().getResources().getColor(R.color.im_text_message_color);
    }

    @Override
    public final int getMsgStatusTextColor(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        return R.color.im_pop_common_pop_msg_status;
    }

    @Override
    public final int getTextFontSize(com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        // Returned in pixels; BaseTextMsgAdapter applies it with COMPLEX_UNIT_PX.
        return getContext().getResources().getDimensionPixelSize(R.dimen.im_comon_text_size_16sp);
    }

    @Override
    public final int getTimeStampVisibility(com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        // Timestamp hidden only for general messages of type 1000000.
        if (msg.getMessage() != null && msg.getMessage() instanceof GeneralMessage
                && ((GeneralMessage) msg.getMessage()).getType() == 1000000) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @Override
    public final int getMsgStatusVisibility(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        // Status and avatar are hidden for every message, whatever its sender or type.
        return View.GONE;
    }

    @Override
    public final int getAvatarVisibility(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        return View.GONE;
    }

    @Override
    public final String getTimeStamp(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        try {
            // A city id that does not parse as an integer, such as "abc" or null, throws here. The
            // exception is logged and the superclass timestamp is used.
            int cityId = Integer.parseInt(PlatformInfo.getInstance().getCityId());
            return com.rallavik.android.i18n.DateFormatter.formatDate(cityId, message.getTimestamp(), 1, 3);
        } catch (Exception e) {
            String logTag = IMConstants.TAG_LOG;
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getTimeStamp ")), e);
        }
        // Reached only when parsing or formatting threw an exception.
        return super.getTimeStamp(message);
    }

    @Override
    public final int getStatusGravity(com.sankuai.xm.imui.session.entity.ChatMessage message) {
        return Gravity.LEFT;
    }
}
