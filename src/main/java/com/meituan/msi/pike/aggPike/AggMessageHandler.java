/*
 * Receives lists of aggregated messages for one initialized client, packs each list into a single
 * PikeMessageResponse and hands it to the manager's listeners asynchronously; failures are only
 * logged.
 */
package com.meituan.msi.pike.aggPike;

import com.dianping.sdk.pike.agg.j;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;

import java.util.ArrayList;

public final class AggMessageHandler {
    public final AggPikeManager manager;
    public final PikeInitParams params;

    public AggMessageHandler(AggPikeManager manager, PikeInitParams params) {
        this.manager = manager;
        this.params = params;
    }

    public final void onMessages(ArrayList paramList) {
        PikeBaseParams params = this.params;
        try {
            if ((paramList != null && !paramList.isEmpty())) {
                // The whole batch goes out as one response, routed by the init params' bizId under
                // the event agg_pike_client_ plus that bizId, not by each message's own bizId.
                PikeMessageResponse pikeMessageResponse = new PikeMessageResponse();

                // Each element is cast to j; a wrong type throws, is caught below, and drops the
                // whole batch.
                for (Object item : paramList) {
                    j pikeAggMessage = (j) item;
                    PikeMessageResponse.Message message = new PikeMessageResponse.Message();
                    message.bizId = pikeAggMessage.a();
                    message.messageId = pikeAggMessage.c();
                    message.content = pikeAggMessage.f();
                    pikeMessageResponse.messageList.add(message);
                }
                // dispatch to listeners
                PikeUtils.dispatchMessage("agg_pike_client_" + params.bizId, params.bizId, manager.listeners, pikeMessageResponse, true);

            } else {
                PikeUtils.logInfo("AggPike", "receive agg message list is empty");
            }
        } catch (Exception e) {
            PikeUtils.logInfo("AggPike", "agg message receive error!" + e.getMessage());
        }
    }
}
