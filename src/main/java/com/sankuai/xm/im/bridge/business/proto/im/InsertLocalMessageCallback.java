package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import org.json.JSONObject;
import com.sankuai.xm.im.IMClient;
import java.util.Collections;

/**
 * Stores the page's message once none with its uuid is found (IMClient.insertLocalMessage) and answers it; when
 * notified, the channel's message listeners hear it as received.
 */
public final class InsertLocalMessageCallback implements Callback<Message2> {
    public final Message2 message;
    public final boolean notified;
    public final TargetHolder responder;

    public InsertLocalMessageCallback(Message2 message, boolean notified, TargetHolder responder) {
        this.message = message;
        this.notified = notified;
        this.responder = responder;
    }

    @Override
    public void onSuccess(Message2 existing) {
        if (existing != null) {
            responder.onError(10009, "message exists: " + message.getMsgUuid());
            return;
        }
        IMClient.getInstance().insertLocalMessage(message, new Callback<Message2>() {
            @Override
            public void onSuccess(Message2 stored) {
                if (notified) {
                    for (IMClient.MessageListener listener : IMClient.getInstance().getListeners(
                            IMClient.MessageListener.class, stored.getChannel())) {
                        listener.onReceived(Collections.singletonList(stored), false);
                    }
                }
                reply(responder, stored);
            }

            @Override
            public void onFailure(int code, String reason) {
                responder.onError(ImParamParser.convertErrorCode(code), reason);
            }
        });
    }

    /** Answers {"message": ...}. */
    public static void reply(TargetHolder responder, Message2 message) {
        try {
            responder.onSuccess(new JSONObject().put("message", ImParamParser.messageToJson(message)));
        } catch (Exception e) {
            responder.onError(-1, "exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
