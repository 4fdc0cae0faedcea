/*
 * Turns each batch of messages from a Pike client into one PikeMessageResponse. It dispatches that
 * response to the listeners registered under the bizId used at initClient, with an event name
 * built from that bizId. Any Throwable during conversion or dispatch is logged and swallowed, so
 * nothing is thrown back to the client.
 */
package com.meituan.msi.pike.pike;

import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageHandler;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;

import java.nio.charset.Charset;
import java.util.List;

public final class PikeMessageListener implements PikeMessageHandler {
    public final PikeInitParams initParams;
    public final PikeManager manager;

    public PikeMessageListener(PikeManager manager, PikeInitParams initParams) {
        this.manager = manager;
        this.initParams = initParams;
    }

    @Override
    public final void onMessageReceived(List<PikeMessage> messages) {
        try {
            // A null or empty batch is only logged, and nothing is dispatched.
            if (messages == null || messages.isEmpty()) {
                PikeUtils.logInfo("Pike", "收到pike消息，但是message为空");
                return;
            }
            PikeMessageResponse pikeMessageResponse = new PikeMessageResponse();
            for (PikeMessage message : messages) {
                // Null entries are skipped, but the batch is still sent. For example, a list of
                // two nulls dispatches a response with an empty messageList.
                if (message != null) {
                    PikeMessageResponse.Message response = new PikeMessageResponse.Message();
                    response.bizId = message.getBizId();
                    response.messageId = message.getMessageId();
                    // Decoded with the platform default charset, the same charset
                    // PikeManager.sendMessage encodes with.
                    response.content = new String(message.getContent(), Charset.defaultCharset());
                    pikeMessageResponse.messageList.add(response);
                }
            }
            PikeUtils.dispatchMessage(
                    "pike_client_" + initParams.bizId,
                    initParams.bizId,
                    manager.callbacksByBizId,
                    pikeMessageResponse,
                    true
            );
        } catch (Throwable e) {
            PikeUtils.logInfo("Pike", "get pike message exception" + e.getMessage());
        }
    }
}
