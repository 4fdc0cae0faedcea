package com.sankuai.sailor.oversea.im.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read receipts: one's own sent message shows "sent" until the other side reads it, then "read". */
@RunWith(RobolectricTestRunner.class)
public class RightMsgBottomSideViewTest {

    private static int shownColor(RightMsgBottomSideView view) {
        assertEquals(View.VISIBLE, view.statusView.getVisibility());
        return ((GradientDrawable) view.statusView.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void statusFollowsTheOtherSidesReadState() {
        RightMsgBottomSideView view = new RightMsgBottomSideView(RuntimeEnvironment.getApplication());
        TextMessage message = TextMessage.fromText("on my way");
        message.setMsgStatus(5);
        ChatMessage<TextMessage> chatMessage = new ChatMessage<>(message);
        view.bindMessage(chatMessage);

        view.dispatchUpdate(4, chatMessage);
        assertEquals(0xFF9E9E9E, shownColor(view));

        message.setMsgOppositeStatus(1);
        view.dispatchUpdate(4, chatMessage);
        assertEquals(0xFF1E88E5, shownColor(view));

        // A message that is not sent (still sending or failed) shows no receipt.
        message.setMsgStatus(4);
        view.dispatchUpdate(1, chatMessage);
        assertEquals(View.GONE, view.statusView.getVisibility());
    }
}
