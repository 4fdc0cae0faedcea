package com.sankuai.xm.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.Test;

/** A message the client sent is kept on the device until deleteLocalMessage removes it by uuid; one the link refuses is failed. */
public class IMClientLocalMessageTest {

    /** The outcome a callback heard: the deleted message, or the failure code. */
    private static final class Outcome implements Callback<Message2> {
        Message2 deleted;
        int code;

        @Override
        public void onSuccess(Message2 data) {
            deleted = data;
        }

        @Override
        public void onFailure(int code, String reason) {
            this.code = code;
        }
    }

    @Test
    public void deletesTheSentCopyOnce() {
        TextMessage sent = TextMessage.fromText("hello");
        sent.setMsgUuid("local-delete-1");
        IMClient.getInstance().sendMessage(sent);

        TextMessage request = TextMessage.fromText("");
        request.setMsgUuid("local-delete-1");
        Outcome first = new Outcome();
        IMClient.getInstance().deleteLocalMessage(request, first);
        assertSame(sent, first.deleted);

        Outcome second = new Outcome();
        IMClient.getInstance().deleteLocalMessage(request, second);
        assertEquals(IMClient.ERROR_NO_LOCAL_MESSAGE, second.code);
    }

    /** Without a long link the send fails at once (status 4), and a later answer for its uuid changes nothing. */
    @Test
    public void aSendTheLinkRefusesIsFailed() {
        TextMessage sent = TextMessage.fromText("hello");
        sent.setMsgUuid("refused-1");
        assertEquals(IMClient.ERROR_NO_CONNECTION, IMClient.getInstance().sendMessage(sent));
        assertEquals(4, sent.getMsgStatus());
        IMClient.getInstance().getMessageManager().handleSendResult(0, 42, 1000, "refused-1");
        assertEquals(4, sent.getMsgStatus());
        assertEquals(0, sent.getMsgId());
    }
}
