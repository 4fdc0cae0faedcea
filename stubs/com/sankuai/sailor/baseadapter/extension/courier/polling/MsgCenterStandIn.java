/*
 * Stand-in for the courier back end's message center (what PollingApi polls): routes of the courier back end's
 * stand-in (CourierServerStandIn), on the host the app asks ("Keeta.D.ProductUrl" + "/courierapi/"). It keeps each
 * courier's pending push messages (offer) and hands them out once at msgcenter/push/obtainmsglist (code 0, data: the
 * messages as one JSON array text); it keeps each receipt ack (msgcenter/push/recvmsgack: its form fields courierId,
 * ackMsgType, msgIdList) and answers it code 0.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MsgCenterStandIn {

    private final Map<String, JSONArray> pending = new HashMap<>();
    /** The receipt acks received, each its form fields (courierId, ackMsgType, msgIdList). */
    public final List<Map<String, String>> acks = new CopyOnWriteArrayList<>();

    /** The message center on the courier back end's server: its paths are routes there. */
    public MsgCenterStandIn(CourierServerStandIn courier) {
        courier.route("msgcenter/push/obtainmsglist", (exchange, form, answer) -> {
            JSONArray messages;
            synchronized (this) {
                messages = pending.remove(form.get("courierId"));
            }
            answer.put("code", 0).put("msg", "ok").put("data", messages == null ? "[]" : messages.toString());
        });
        courier.route("msgcenter/push/recvmsgack", (exchange, form, answer) -> {
            acks.add(form);
            answer.put("code", 0).put("msg", "ok");
        });
    }

    /** Queues a push message (the JSON a pass-through push carries) for the courier's next poll. */
    public synchronized void offer(String courierId, JSONObject message) {
        JSONArray messages = pending.get(courierId);
        if (messages == null) {
            messages = new JSONArray();
            pending.put(courierId, messages);
        }
        messages.put(message);
    }
}
