/*
 * Handles the server's reply to a query about message send results. Each data entry with a
 * positive msgid is passed to onSendSuccess with its session sequence id, and its uuid is removed
 * from the pending list. Every uuid still left afterwards is passed to onSendFailed. A failed
 * request is only logged, so no message changes state.
 */
package com.sankuai.xm.im.message;

import android.text.TextUtils;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.net.JsonHelper;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SendResultQueryHandler extends HttpUrlConnectionBase {
    public final int direction;
    public final ArrayList messageIds;
    public final MessageManager processor;

    public SendResultQueryHandler(MessageManager messageManager, int direction, ArrayList messageIds) {
        this.processor = messageManager;
        this.direction = direction;
        this.messageIds = messageIds;
    }

    @Override
    public void onSuccess(JSONObject result) throws Exception {
        AppHelpers.debug("MessageProcessor::queryMessageSendResult" + ", result = " + result.toString());
        JsonHelper jsonHelper = new JsonHelper(result);
        JSONArray dataArray = jsonHelper.getArray("data");
        // needSendAgain is the same list object as messageIds, so confirmed uuids are removed from
        // the list that was passed to the constructor.
        ArrayList needSendAgain = messageIds;
        if (null != dataArray) {
            for (int idx = 0; idx < dataArray.length(); idx++) {
                JSONObject msg = dataArray.getJSONObject(idx);
                if (null != msg) {
                    String msgUuid = msg.optString("msguuid");
                    String msgId = msg.optString("msgid");
                    long id;
                    if (TextUtils.isEmpty(msgId)) {
                        id = 0;
                    } else {
                        // msgid arrives as text; an empty value counts as 0, which the id > 0
                        // check below skips.
                        id = Long.valueOf(msgId);
                    }
                    long seqId = msg.optLong("seqid");
                    int clusterId = msg.optInt("clusterid");
                    if (id > 0) {
                        long sessionSeqId = msg.optLong("sessionseqid", 0);
                        processor.onSendSuccess(0, msgUuid, id, 0, direction, sessionSeqId);
                        // remove drops one occurrence of the uuid, so only uuids that were not
                        // confirmed reach onSendFailed below.
                        needSendAgain.remove(msgUuid);
                    }
                }
            }
        }

        // Messages the server did not confirm are treated as failed
        for (int idx = 0; idx < needSendAgain.size(); idx++) {
            String messageId = (String) needSendAgain.get(idx);
            processor.onSendFailed(messageId);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        AppHelpers.warn("MessageProcessor::queryMessageSendResult" + ", code = " + code + ",message = " + msg);
    }
}
